/*
 * When run, it only calls getExtras on the stored intent and discards the returned bundle.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;

final class ExtrasNoopRunnable implements Runnable
{
	ExtrasNoopRunnable(ChatReceiver host, Intent intent)
	{
		this.host = host;
		this.intent = intent;
	}

	final ChatReceiver host;
	private final Intent intent;

	@Override
	public final void run()
	{
		intent.getExtras();
	}
}
