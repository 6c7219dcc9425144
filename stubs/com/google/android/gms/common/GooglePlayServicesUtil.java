/*
 * Stand-in for Google Play Services' GooglePlayServicesUtil. Replaces the Play Services client
 * library, which no package registry serves. The stand-in clients (location, maps, plus) are always
 * there, so the services count as available; no error is user-recoverable and there is no error
 * dialog.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return null;
	}
}
