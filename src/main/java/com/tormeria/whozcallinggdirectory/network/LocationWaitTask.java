/*
 * Holds a background thread until a location attempt finishes, by posting a
 * LocationRequestRunnable to the main looper and polling the locationFound flag that the runnable
 * or its LocationUpdateListener sets.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.tormeria.whozcallinggdirectory.utilities.LocationCallback;
import com.tormeria.whozcallinggdirectory.utilities.LocationFinder;

@SuppressLint("NewApi")
public final class LocationWaitTask extends AsyncTask<Object, Object, Object> {
    int waitCount = 0;
    /**
     * Volatile so that the worker's polling loop sees the write made on the main thread.
     */
    volatile boolean locationFound;
    String longitude;
    String latitude;
    /**
     * Assigned by LocationRequestRunnable on the main thread before the request starts.
     */
    LocationCallback locationListener;

    @Override
    protected final Object doInBackground(Object... args) {
        waitForLocation();
        return null;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        cancel(true);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onCancelled(Object result) {
        super.onCancelled((Object) result);
        cancel(true);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Object) result);
    }

    private void waitForLocation() {
        try {
            LocationFinder locator = new LocationFinder();
            new Handler(Looper.getMainLooper()).post(new LocationRequestRunnable(this, locator));
            // There is no timeout: the loop ends only when the flag is set or the sleep is
            // interrupted, e.g. by cancel(true), which lands in the catch.
            while (!this.locationFound) {
                Thread.sleep(150);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
