/*
 * When run, hands the stored intent to resetMessageToPending on the host receiver's activity; this
 * class reads none of its extras.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;

final class PendingMessageRunnable implements Runnable
{
	PendingMessageRunnable(ChatReceiver host, Intent intent)
	{
		this.host = host;
		this.intent = intent;
	}

	final ChatReceiver host;
	private final Intent intent;

	@Override
	public final void run()
	{
		host.activity.resetMessageToPending(intent);
	}
}
