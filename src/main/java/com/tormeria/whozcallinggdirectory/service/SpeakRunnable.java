package com.tormeria.whozcallinggdirectory.service;

import android.content.Intent;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class SpeakRunnable implements Runnable
{
    final LocationActionReceiver receiver;

    private final Intent intent;

        SpeakRunnable(LocationActionReceiver actionReceiver, Intent speakIntent)
        {
            receiver = actionReceiver;
            intent = speakIntent;
         
        }

        public final void run()
        {
            if(!AppUtilities.isPackageInstalled(receiver.locationService, AppUtilities.legacyPackageName))
            {
                String text = intent.getBundleExtra("DATA").getString("TEXT");
                LocationService.speak(receiver.locationService, text);
            }
        }
}
