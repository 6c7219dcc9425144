/*
 * Forwards the stored broadcast intent to the activity's updateProgressBars when run, without
 * reading any of its extras here.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;

final class ProgressBarRunnable implements Runnable
{
	ProgressBarRunnable(ChatReceiver host, Intent intent)
	{
		this.host = host;
		this.intent = intent;
	}

	final ChatReceiver host;
	private final Intent intent;

	@Override
	public final void run()
	{
		host.activity.updateProgressBars(intent);
	}
}
