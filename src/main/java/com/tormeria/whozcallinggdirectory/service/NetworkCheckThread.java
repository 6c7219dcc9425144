package com.tormeria.whozcallinggdirectory.service;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

final class NetworkCheckThread extends Thread
{
	final com.tormeria.whozcallinggdirectory.service.Xmpp_service service;

	NetworkCheckThread(final com.tormeria.whozcallinggdirectory.service.Xmpp_service xmppService)
	{
		super();
		this.service = xmppService;
	}

	public final void run()
	{
		// Every 30 seconds, reconnect if wifi is up while the service is disconnecting
		while (true)
		{
			
			NetworkInfo wifi = ((ConnectivityManager) this.service.getSystemService("connectivity")).getNetworkInfo(1);
			Log.d("All Time Thread", "Checking");
			try
			{
				Thread.sleep(30000L);
			}
			catch (InterruptedException e)
			{
				// The service interrupts this thread when it is destroyed.
				return;
			}
			if ((wifi.isConnected()) && (this.service.disconnecting))
			{
				Log.i("All Time Thread", "Launching the destroy app");
				this.service.destroyApp(false);
			}
		}
	}
}
