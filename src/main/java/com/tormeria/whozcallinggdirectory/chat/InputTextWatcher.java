/*
 * Text watcher on the chat input. On each change it enables the send button only when the trimmed
 * text is non-empty. It then has the activity refresh its send buttons and send a typing state.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher
{
	final ChatActivity chatActivity;
	
	InputTextWatcher(ChatActivity chatActivity)
	{
		this.chatActivity = chatActivity;
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Because of the trim, whitespace-only input such as "  " counts as empty and keeps send
		// disabled.
		s = s.toString().trim();		
		chatActivity.sendButton.setEnabled(s.length() == 0 ? false : true);
		chatActivity.updateSendButtons();		
		chatActivity.sendTypingState();
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		
	}
	
	@Override
	public final void afterTextChanged(Editable s)
	{
		
	}
}
