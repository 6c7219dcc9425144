package com.tormeria.whozcallinggdirectory.utilities;

import android.location.Location;

/**
 * Receives the one location that LocationFinder.requestLocation finds.
 */
public abstract class LocationCallback {

	public abstract void onLocationFound(Location location);
}
