/*
 * Started on the main thread to begin a location request for a LocationWaitTask, whose polling
 * loop ends once locationFound is set; if requestLocation returns false, the flag is set at once
 * so the loop ends without a fix.
 */
package com.tormeria.whozcallinggdirectory.network;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.utilities.LocationFinder;

final class LocationRequestRunnable implements Runnable {
    final LocationWaitTask owner;
    private final LocationFinder locator;

    LocationRequestRunnable(LocationWaitTask task, LocationFinder locationFinder) {
        this.owner = task;
        this.locator = locationFinder;
    }

    @Override
    public final void run() {
        this.owner.locationListener = new LocationUpdateListener(this);
        if (!this.locator.requestLocation(ApplicationContext.getContext(), this.owner.locationListener)) {
            this.owner.locationFound = true;
        }
    }
}
