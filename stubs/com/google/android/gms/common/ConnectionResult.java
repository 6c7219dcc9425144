/*
 * Stand-in for Google Play Services' ConnectionResult. Replaces the Play Services client library,
 * which no package registry serves. Carries a status code; no failure here has a resolution, so
 * starting one does nothing.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SIGN_IN_REQUIRED = 4;

	private final int statusCode;

	public ConnectionResult(int statusCode) {
		this.statusCode = statusCode;
	}

	public boolean isSuccess() {
		return statusCode == SUCCESS;
	}

	/**
	 * Would start the activity that resolves this failure; there is none here.
	 */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
	}
}
