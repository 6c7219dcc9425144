/*
 * Passes the MessageObject under BUNDLE_MESSAGE_OBJECT and the file-type string under
 * BUNDLE_FILETYPE_ to the activity's addReceivedFile; when the intent has no extras, nothing
 * happens.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.os.Bundle;

final class ExtractMessageRunnable implements Runnable
{
	ExtractMessageRunnable(ChatReceiver host, Intent intent)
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
		if (bundle != null)
		{
			host.activity.addReceivedFile((MessageObject) bundle.getParcelable("BUNDLE_MESSAGE_OBJECT"), bundle.getString("BUNDLE_FILETYPE_"));
		}
	}
}
