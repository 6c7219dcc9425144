/*
 * Popup dismiss listener that hides the chat activity's emoticons footer whenever the popup
 * closes, whatever caused the dismissal.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener
{
	final ChatActivity chatActivity;
	
	PopupDismissListener(ChatActivity chatActivity)
	{
		this.chatActivity = chatActivity;
	}

	@Override
	public final void onDismiss()
	{
		chatActivity.emoticonsFooter.setVisibility(View.GONE);
    }
}
