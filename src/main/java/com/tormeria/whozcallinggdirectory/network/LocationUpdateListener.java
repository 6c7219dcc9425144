/*
 * Receives the fix asked for by LocationRequestRunnable and copies it as strings into the waiting
 * LocationWaitTask's longitude and latitude fields and into the LONGITUDE and LATITUDE
 * preferences.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.location.Location;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.LocationCallback;

final class LocationUpdateListener extends LocationCallback {
    final LocationRequestRunnable owner;

    LocationUpdateListener(LocationRequestRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public final void onLocationFound(Location location) {
        try {
            // Coordinates are kept as decimal strings, e.g. a longitude of 55.3 becomes "55.3".
            this.owner.owner.longitude = "" + location.getLongitude();
            this.owner.owner.latitude = "" + location.getLatitude();
            AppUtilities.savePref(ApplicationContext.getContext(), new StringBuilder(String.valueOf(this.owner.owner.longitude)).toString(), "LONGITUDE");
            AppUtilities.savePref(ApplicationContext.getContext(), new StringBuilder(String.valueOf(this.owner.owner.latitude)).toString(), "LATITUDE");
        } catch (Exception e) {
            e.getMessage();
        }
        // Set after the try block, so the waiting task is released even when storing the values
        // throws.
        this.owner.owner.locationFound = true;
    }
}
