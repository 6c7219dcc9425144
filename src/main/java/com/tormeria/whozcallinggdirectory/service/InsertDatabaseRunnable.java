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
                if(!service.callerName.equals("") && !service.callerNumber.equals("") && service.contactDb != null)
                {
                    service.callerNumber = AppUtilities.normalizeNumber(service, service.callerNumber);
                    String longitude = "0";
                    String latitude = "0";
                    if(!AppUtilities.getPrefString(service.getBaseContext(), "LONGITUDE").equals(""))
                         longitude = AppUtilities.getPrefString(service.getBaseContext(), "LONGITUDE");
                    if(!AppUtilities.getPrefString(service.getBaseContext(), "LATITUDE").equals(""))
                        latitude = AppUtilities.getPrefString(service.getBaseContext(), "LATITUDE");
                    service.contactDb.insertSearchHistory(service.callerName, service.callerNumber, service.imageUrl, service.thumbUrl,
                            service.chatStatus, service.isChat, service.userName, service.xmppServer, AppUtilities.currentDate(),
                            service.code, service.callerLocation, state, "", isBlocked, longitude, latitude, service.appId);
                    DatabaseHelper.insertCallerId(service.callerName, service.callerNumber, service.imageUrl, service.thumbUrl,
                            service.chatStatus, service.isChat, service.userName, service.xmppServer, AppUtilities.currentDate(),
                            service.code, service.callerLocation, state, "", isBlocked, longitude, latitude, service.appId);
                    service.callerName = "";
                    service.callerNumber = "";
                    service.imageUrl = "";
                    service.thumbUrl = "";
                    service.chatStatus = "";
                    service.isChat = "";
                    service.xmppServer = "";
                    service.code = "";
                }
            }
        }
}
