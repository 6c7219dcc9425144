package com.tormeria.whozcallinggdirectory.service;

import android.content.Intent;
import android.os.Bundle;

import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class InsertDatabaseRunnable implements Runnable
{
    final LocationActionReceiver receiver;

    private final Intent intent;

        InsertDatabaseRunnable(LocationActionReceiver actionReceiver, Intent insertIntent)
        {
            receiver = actionReceiver;
            intent = insertIntent;
        }

        public final void run()
        {
            if(!AppUtilities.isPackageInstalled(receiver.locationService, AppUtilities.legacyPackageName))
            {
                Bundle data = intent.getBundleExtra("DATA");
                String state = data.getString("STATE");
                String isBlocked = data.getString("ISBLOCKED");
                LocationService service = receiver.locationService;
                if(!service.text1.equals("") && !service.text11.equals("") && service.contactDb != null)
                {
                    service.text11 = AppUtilities.normalizeNumber(service, service.text11);
                    String longitude = "0";
                    String latitude = "0";
                    if(!AppUtilities.getPrefString(service.getBaseContext(), "LONGITUDE").equals(""))
                         longitude = AppUtilities.getPrefString(service.getBaseContext(), "LONGITUDE");
                    if(!AppUtilities.getPrefString(service.getBaseContext(), "LATITUDE").equals(""))
                        latitude = AppUtilities.getPrefString(service.getBaseContext(), "LATITUDE");
                    service.contactDb.insertSearchHistory(service.text1, service.text11, service.text4, service.text7,
                            service.text3, service.text2, service.text12, service.text6, AppUtilities.currentDate(),
                            service.text10, service.text9, state, "", isBlocked, longitude, latitude, service.text13);
                    DatabaseHelper.insertCallerId(service.text1, service.text11, service.text4, service.text7,
                            service.text3, service.text2, service.text12, service.text6, AppUtilities.currentDate(),
                            service.text10, service.text9, state, "", isBlocked, longitude, latitude, service.text13);
                    service.text1 = "";
                    service.text11 = "";
                    service.text4 = "";
                    service.text3 = "";
                    service.text2 = "";
                    service.text6 = "";
                    service.text10 = "";
                }
            }
        }
}
