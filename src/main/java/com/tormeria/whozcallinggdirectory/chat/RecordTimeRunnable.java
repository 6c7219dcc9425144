/*
 * Reads the long under BUNDLE_RECORD_TIME from the stored intent's extras and passes it to the
 * activity's updateRecordingTime; a missing key yields 0.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;

final class RecordTimeRunnable implements Runnable
{
	RecordTimeRunnable(ChatReceiver host, Intent intent)
	{
		this.host = host;
		this.intent = intent;
	}

	final ChatReceiver host;
	private final Intent intent;

	@Override
	public final void run()
	{
		long record_time = intent.getExtras().getLong("BUNDLE_RECORD_TIME");
		host.activity.updateRecordingTime(record_time);
	}
}
