/*
 * Editor action listener that treats an Enter key event from the input field as a send request. It
 * posts an EditorSendRunnable to the main thread and consumes the event.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener
{
	final ChatActivity chatActivity;
	
	EditorActionListener(ChatActivity chatActivity)
	{
		this.chatActivity = chatActivity;
	}
	
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// IME action buttons can arrive with a null KeyEvent; these return false and are left to
		// default handling.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
		{
			Utilities.postToMainThread(new EditorSendRunnable(this));
			return true;
		}
		return false;
	}
}
