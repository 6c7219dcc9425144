/*
 * Watches mobile data state changes and, when wifi is not connected and the reported state is
 * neither 0 nor 2, clears the service's stopped flag if the app is not visible.
 */
package com.tormeria.whozcallinggdirectory.service;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.util.Log;

final class DataConnectionListener extends PhoneStateListener
{
	final com.tormeria.whozcallinggdirectory.service.Xmpp_service service;

	DataConnectionListener(final com.tormeria.whozcallinggdirectory.service.Xmpp_service xmppService)
	{
		super();
		this.service = xmppService;
	}

	public final void onDataConnectionStateChanged(final int networkType, final int subType)
	{
		try
		{
			final ConnectivityManager connectivityManager = (ConnectivityManager) this.service.getSystemService("connectivity");
			final NetworkInfo wifi = connectivityManager.getNetworkInfo(1);
			final NetworkInfo mobile = connectivityManager.getNetworkInfo(0);
			// Both halves require wifi to be connected, so any connected wifi ends the handler
			// early, whatever the mobile state.
			if ((wifi.isConnected() && !mobile.isConnected()) || (wifi.isConnected() && mobile.isConnected()))
			{
				return;
			}
			String connectionState;
			switch (networkType)
			{
			// With no wifi, case 0 gives "Disconnected"; if wifi is found connected on this second
			// query, it falls through to default and gives "N/A".
			case 0:
				if (!((ConnectivityManager) this.service.getSystemService("connectivity")).getNetworkInfo(1).isConnected())
				{
					connectionState = "Disconnected";
					break;
				}
			default:
				connectionState = "N/A";
				break;
			case 2:
				connectionState = "DATA_CONNECTED";
				break;
			}
			// Only "N/A" has an effect; any exception in this handler is logged and swallowed.
			if ((connectionState.equals("N/A")) && (!Xmpp_service.appVisible))
			{
				Xmpp_service.stopped = false;
			}
		}
		catch (Exception e)
		{
			Log.e("DataConnectionListener", "Failed to update data connection state", e);
		}
	}
}
