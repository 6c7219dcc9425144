/*
 * When run, forwards the stored intent to onFileUploadFailed on the host receiver's activity; this
 * class reads none of its extras.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;

final class UploadFailedRunnable implements Runnable
{
	UploadFailedRunnable(ChatReceiver host, Intent intent)
	{
		this.host = host;
		this.intent = intent;
	}

	final ChatReceiver host;
	private final Intent intent;

	@Override
	public final void run()
	{
		host.activity.onFileUploadFailed(intent);
	}
}
