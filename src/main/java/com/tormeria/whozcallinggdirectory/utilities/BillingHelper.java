package com.tormeria.whozcallinggdirectory.utilities;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the in-app billing helper (the store's billing service can't be had here). It never
 * connects, so no purchase is ever made: the app stays unpaid and premium is only what the server
 * grants. Activity results are never consumed.
 */
public final class BillingHelper {

	final Context context;

	public BillingHelper(Context context) {
		this.context = context;
	}

	/** Whether purchases can be made; always false. */
	public boolean isAvailable() {
		return false;
	}

	/** Returns true when the result belonged to a purchase flow; there is none. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
