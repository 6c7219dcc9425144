/*
 * When run, passes the stored intent straight to refreshRecorder on the host receiver's activity;
 * no extras are read here.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;

final class PlaybackStateRunnable implements Runnable
{
	PlaybackStateRunnable(ChatReceiver host, Intent intent)
	{
		this.host = host;
		this.intent = intent;
	}

	final ChatReceiver host;
	private final Intent intent;

	@Override
	public final void run()
	{
		host.activity.refreshRecorder(intent);
	}
}
