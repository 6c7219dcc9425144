/*
 * Stand-in for Google Play Services' LocationClient. Replaces the Play Services client library,
 * which no package registry serves. It hands on to the platform LocationManager: connecting always
 * succeeds (reported later on the main thread, as the real client does), and the last location is
 * the newest last known location of the platform's providers. Disconnecting drops a connection
 * report that has not been made yet.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

public class LocationClient {

	private final Context context;
	private final GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable reportConnected = new Runnable() {
		@Override
		public void run() {
			connectionCallbacks.onConnected(null);
		}
	};

	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
			GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
		this.context = context;
		this.connectionCallbacks = connectionCallbacks;
	}

	/**
	 * Returns at once; onConnected follows on the main thread.
	 */
	public void connect() {
		handler.post(reportConnected);
	}

	public void disconnect() {
		handler.removeCallbacks(reportConnected);
	}

	/**
	 * The newest last known location over all providers, or null when none is known.
	 */
	public Location getLastLocation() {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : locationManager.getAllProviders()) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}
}
