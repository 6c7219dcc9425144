/*
 * Stand-in for the map helper library's ConnectionChecker (com.mapv2.utils). Replaces that library,
 * which no package registry serves. Tells whether a network connection is up, via the platform's
 * ConnectivityManager.
 */
package com.mapv2.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChecker {

	private final Context context;

	public ConnectionChecker(Context context) {
		this.context = context;
	}

	public Boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return Boolean.valueOf(info != null && info.isConnected());
	}
}
