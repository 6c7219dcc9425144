package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;

/**
 * Passes the intent and the activity to ChatActivity.addReceivedRecording when run.
 */
final class FileIntentRunnable implements Runnable
{
	FileIntentRunnable(ChatReceiver host, Intent intent)
	{
		this.host = host;
		this.intent = intent;
	}

	final ChatReceiver host;
	private final Intent intent;

	@Override
	public final void run()
	{
		ChatActivity.addReceivedRecording(host.activity, intent);
	}
}
