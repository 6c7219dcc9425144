/*
 * When run, takes the MessageObject stored under BUNDLE_MESSAGE_OBJECT in the intent's extras and
 * passes it to addReceivedText; an intent without extras is ignored.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.os.Bundle;

final class ShowMessageRunnable implements Runnable
{
	ShowMessageRunnable(ChatReceiver host, Intent intent)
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
			host.activity.addReceivedText((MessageObject) bundle.getParcelable("BUNDLE_MESSAGE_OBJECT"));
		}
	}
}
