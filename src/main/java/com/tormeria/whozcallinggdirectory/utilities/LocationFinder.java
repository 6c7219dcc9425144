package com.tormeria.whozcallinggdirectory.utilities;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Finds the phone's location once through the platform's LocationManager: the last known fix when there is one,
 * else the first update from the network or GPS provider.
 */
public final class LocationFinder {

	/**
	 * Returns false when no provider is enabled, so no callback will come.
	 */
	public boolean requestLocation(Context context, final LocationCallback callback) {
		final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String provider = null;
		try {
			if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
				provider = LocationManager.NETWORK_PROVIDER;
			else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
				provider = LocationManager.GPS_PROVIDER;
			if (provider == null)
				return false;
			Location last = manager.getLastKnownLocation(provider);
			if (last != null) {
				callback.onLocationFound(last);
				return true;
			}
			manager.requestLocationUpdates(provider, 0, 0, new LocationListener() {
				public void onLocationChanged(Location location) {
					manager.removeUpdates(this);
					callback.onLocationFound(location);
				}

				public void onStatusChanged(String name, int status, Bundle extras) {
				}

				public void onProviderEnabled(String name) {
				}

				public void onProviderDisabled(String name) {
				}
			});
			return true;
		} catch (SecurityException e) {
			return false;
		}
	}
}
