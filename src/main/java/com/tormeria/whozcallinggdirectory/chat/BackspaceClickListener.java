/*
 * Click listener that makes a button behave like the soft keyboard's delete key by sending a
 * synthetic KEYCODE_DEL press to the chat input field.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.KeyEvent;
import android.view.View;

final class BackspaceClickListener implements View.OnClickListener
{
	final ChatActivity chatActivity;
	
	BackspaceClickListener(ChatActivity chatActivity)
	{
		this.chatActivity = chatActivity;
	}

	@Override
	public final void onClick(View v)
	{
		// Only ACTION_DOWN is sent, with no matching ACTION_UP. The flags mark the event as coming
		// from a soft keyboard and keep the view in touch mode.
		KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
		chatActivity.inputField.dispatchKeyEvent(event);
	}
}
