/*
 * Vungle ad listener for FragmentPremium that logs ad start and end and ignores progress.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.util.Log;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.vungle.sdk.VunglePub;

final class PremiumVungleListener implements VunglePub.EventListener 
{
	final FragmentPremium premiumFragment;

	PremiumVungleListener(FragmentPremium premium) 
	{
		premiumFragment = premium;
	}

	@Override
	public final void onVungleAdStart() 
	{
		Log.i("MyApp", "An advertisement just started.");
	}

	@Override
	public void onVungleView(double timeInSeconds, double totalTimeInSeconds) 
	{
	}

	@Override
	public void onVungleAdEnd() 
	{
		Log.i("MyApp", "An advertisement just ended.");
		// After each ad ends, it posts a request through AppUtilities using the fragment's current
		// activity and the fixed arguments "1", "1", "0".
		AppUtilities.postRequestTask(premiumFragment.getActivity(), "1", "1", "0");
	}

}
