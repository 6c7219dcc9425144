package com.tormeria.whozcallinggdirectory.chat;

import com.tormeria.whozcallinggdirectory.R;

/**
 * Show Typing status runnable. It helps in knowing sender. whether he typing or not
 */
final class ShowTypingRunnable implements Runnable
{
	ShowTypingRunnable(ChatReceiver host)
	{
		this.host = host;
	}

	final ChatReceiver host;


	@Override
	public final void run()
	{
		// The subtitle keeps this text until ResetSubtitleRunnable sets it to an empty string.
		host.activity.getSupportActionBar().setSubtitle(R.string.user_typing);
	}
}
