/*
 * Unpacks the MessageObject stored under BUNDLE_MESSAGE_OBJECT in the intent's extras and, when
 * run, passes it to sendRecording on the host receiver's activity.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.os.Bundle;

final class AddMessageRunnable implements Runnable
{
	AddMessageRunnable(ChatReceiver host, Intent intent)
	{
		this.host = host;
		this.intent = intent;
	}

	final ChatReceiver host;
	private final Intent intent;

	@Override
	public final void run()
	{
		Bundle bundle = intent.getExtras();
		host.activity.sendRecording((MessageObject) bundle.getParcelable("BUNDLE_MESSAGE_OBJECT"));
	}
}
