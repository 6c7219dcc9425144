/*
 * Receiver that FragmentPremium registers while resumed. For the "CHECK_FREE_VISIBILITY" action,
 * it posts a PremiumRefreshTask that reaches back to that fragment through this receiver.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class PremiumReceiver extends BroadcastReceiver 
{	
	final FragmentPremium premiumFragment;

	PremiumReceiver(FragmentPremium premium) 
	{
		premiumFragment = premium;
	}

	/**
	 * Refreshes the premium screen when its visibility check is broadcast.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) 
	{
		if (intent.getAction().equals("CHECK_FREE_VISIBILITY")) 
		{
			// A Handler on the receiving thread defers the refresh until onReceive returns.
			Handler handler = new Handler();
			PremiumRefreshTask refresher = new PremiumRefreshTask(this);
			handler.post(refresher);
		}
	}
}
