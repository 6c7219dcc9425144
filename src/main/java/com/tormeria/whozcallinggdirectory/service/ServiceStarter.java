package com.tormeria.whozcallinggdirectory.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceStarter extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {

        Intent locationService = new Intent("com.tormeria.whozcallinggdirectory.service.LocationService");
        locationService.setClass(context, LocationService.class);
        context.startService(locationService);

    }
}
