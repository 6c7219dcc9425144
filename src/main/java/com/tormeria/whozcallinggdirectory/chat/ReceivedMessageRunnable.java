/*
 * When run, gives the whole stored intent to addReceivedMessage on the host receiver's activity,
 * without reading its extras here.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;

final class ReceivedMessageRunnable implements Runnable
{
	ReceivedMessageRunnable(ChatReceiver host, Intent intent)
	{
		this.host = host;
		this.intent = intent;
	}

	final ChatReceiver host;
	private final Intent intent;

	@Override
	public final void run()
	{
		host.activity.addReceivedMessage(intent);
	}
}
