/*
 * Handles the two wake actions the service listens for. The GCM wake action calls destroyApp(true)
 * only when there is no connection or it is not authenticated. The launch action resets the
 * service's delayLevel to 0 and always calls destroyApp(false). Other actions are ignored.
 */
package com.tormeria.whozcallinggdirectory.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class XmppBroadcastReceiver extends BroadcastReceiver
{

	final com.tormeria.whozcallinggdirectory.service.Xmpp_service service;

	XmppBroadcastReceiver(final com.tormeria.whozcallinggdirectory.service.Xmpp_service xmppService)
	{
		super();
		this.service = xmppService;
	}

	public final void onReceive(final Context context, final Intent intent)
	{
		Log.d("chat chat", "Intent command received");
		final String action = intent.getAction();
		if (Xmpp_service.gcmWakeAction.equals(action))
		{
			Log.i("xmpp", "MY_ACTION_GCM");
			// Checked first so that isAuthenticated is never called on a null connection.
			if(Xmpp_service.xmppConnection==null)
			{
				service.destroyApp(true);
			}
			else
				if(!Xmpp_service.xmppConnection.isAuthenticated())
				{
					service.destroyApp(true);
				}
        }
        
		else
			if (Xmpp_service.launchWakeAction.equals(action))
		{
			Log.i("BroadcastReceiver", "MY_ACTION_LAUNCH");
			// Reset before calling destroyApp, so that call sees a delay level of 0.
			this.service.delayLevel = 0;
			service.destroyApp(false);
		}
        
	}
}
