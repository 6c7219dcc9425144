/*
 * When run, forwards the stored intent unchanged to onFileDownloaded on the host receiver's
 * activity; no extras are read here.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;

final class FileDownloadedRunnable implements Runnable
{
	FileDownloadedRunnable(ChatReceiver host, Intent intent)
	{
		this.host = host;
		this.intent = intent;
	}

	final ChatReceiver host;
	private final Intent intent;

	@Override
	public final void run()
	{
		host.activity.onFileDownloaded(intent);
	}
}
