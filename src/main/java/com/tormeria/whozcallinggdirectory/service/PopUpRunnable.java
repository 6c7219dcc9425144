package com.tormeria.whozcallinggdirectory.service;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class PopUpRunnable implements Runnable
{

    final LocationActionReceiver receiver;

    private final Intent intent;


        PopUpRunnable(LocationActionReceiver actionReceiver, Intent popUpIntent)
        {
            receiver = actionReceiver;
            intent = popUpIntent;
        }

        public final void run()
        {
            if(!AppUtilities.isPackageInstalled(receiver.locationService, AppUtilities.legacyPackageName))
            {
                Log.i("test", "SHOW VIEW");
                Bundle data = intent.getBundleExtra("DATA");
                String number = data.getString("NUMBER");
                String outgoing = data.getString("OUT");
                if(outgoing.equals("1"))
                {
                    if(!number.equals(""))
                    {
                        if(Build.VERSION.SDK_INT >= 11)
                        {
                            (LocationService.lookupTask = new CallerInfoTask(receiver.locationService, number, receiver.locationService, outgoing))
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else
                        {
                            (LocationService.lookupTask = new CallerInfoTask(receiver.locationService, number, receiver.locationService, outgoing))
                                    .execute(new Void[0]);
                        }
                    }
                } else
                {
                    receiver.locationService.showPopup(number, outgoing);
                }
            }
        }
}
