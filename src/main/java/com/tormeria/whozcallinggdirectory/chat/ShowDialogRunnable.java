/*
 * Shows an alert on the host receiver's activity, using the BUNDLE_DIALOG_TITLE and
 * BUNDLE_DIALOG_MESSAGE strings from the stored intent and false as the last argument; without
 * extras, nothing happens.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.os.Bundle;

final class ShowDialogRunnable implements Runnable
{
	ShowDialogRunnable(ChatReceiver host, Intent intent)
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
			host.activity.showAlert(host.activity, bundle.getString("BUNDLE_DIALOG_TITLE"), bundle.getString("BUNDLE_DIALOG_MESSAGE"), false);
		}
	}
}
