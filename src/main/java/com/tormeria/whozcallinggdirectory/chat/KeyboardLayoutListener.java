/*
 * Global layout listener that infers the soft keyboard height from the gap between the root view's
 * height and the bottom of the visible display frame. It keeps the chat activity's keyboardShown
 * flag, stored keyboard height, emoticon popup and emoji button icon in step with that gap. It
 * runs on every layout pass, so each step compares against the gap saved on the previous pass.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tormeria.whozcallinggdirectory.R;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	private final View view;
	final ChatActivity chatActivity;
	
	KeyboardLayoutListener(ChatActivity chatActivity, View view)
	{
		this.chatActivity = chatActivity;
		this.view = view;
	}
	
	@Override
	public final void onGlobalLayout()
	{
		Rect r = new Rect();
		view.getWindowVisibleDisplayFrame(r);

		// Gap in pixels; e.g. root height 1920 with visible bottom 1100 gives 820 when the
		// keyboard is up.
		int _lastOffset = view.getRootView().getHeight() - r.bottom;
		// lastSelectedIndex holds the previous pass's gap. A drop of more than 50 px, e.g. 820 to
		// 0, means the keyboard shrank or closed, so the emoticon popup is dismissed.
		if (chatActivity.lastSelectedIndex - _lastOffset > 50)
		{
			chatActivity.emoticonsPopup.dismiss();
		}
		chatActivity.lastSelectedIndex = _lastOffset;

		// Gaps of 100 px or less count as no keyboard.
		if (_lastOffset > 100)
		{
			chatActivity.keyboardShown = true;
			ChatActivity.updateKeyboardHeight(chatActivity, _lastOffset);
		}
		else
		{
			// The smiles icon is restored only when the popup is closed.
			if (!chatActivity.emoticonsPopup.isShowing())
				chatActivity.emoButton.setImageResource(R.drawable.ic_msg_panel_smiles);
			chatActivity.keyboardShown = false;
		}
	}
}
