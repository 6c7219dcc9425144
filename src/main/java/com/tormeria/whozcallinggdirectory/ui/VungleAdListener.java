/*
 * Receives Vungle ad events for UpgradePremiumActivity. Ad start and end are only logged, while a
 * reported view sends a request through AppUtilities.postRequestTask.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.util.Log;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.vungle.sdk.VunglePub;

final class VungleAdListener implements VunglePub.EventListener {
	final UpgradePremiumActivity activity;

	VungleAdListener(UpgradePremiumActivity upgradepremiumactivity) {
		super();
		activity = upgradepremiumactivity;
	}

	@Override
	public void onVungleAdStart() {
		// Die Werbung wurde gerade gestartet
		Log.i("MyApp", "An advertisement just started.");
	}

	@Override
	public void onVungleAdEnd() {
		// The advertisement has ended
		Log.i("MyApp", "An advertisement just ended.");
	}

	@Override
	public void onVungleView(double isCompletedView, double watchedMillis) {
		// Both view figures are ignored, so any reported view, full or partial, sends the same
		// fixed arguments.
		AppUtilities.postRequestTask(activity, "1", "1", "0");
	}
}
