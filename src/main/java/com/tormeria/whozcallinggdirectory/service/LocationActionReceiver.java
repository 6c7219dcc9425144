package com.tormeria.whozcallinggdirectory.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class LocationActionReceiver extends BroadcastReceiver
{
    final LocationService locationService;

        LocationActionReceiver(LocationService service)
        {
            super();
            locationService = service;
        }

        public final void onReceive(Context context, Intent intent)
        {
            String action;
            action = intent.getAction();
        
            if(action.equals("action_speak"))
                (new Handler()).post(new SpeakRunnable(this, intent));
            else
            if(action.equals("show_pop_up"))
                (new Handler()).post(new PopUpRunnable(this, intent));
            else
            if(action.equals("pop_up_close"))
                (new Handler()).post(new PopUpCloseRunnable(this));
            else
            if(action.equals("INSERT_DATABASE"))
                (new Handler()).post(new InsertDatabaseRunnable(this, intent));
            else
            if(action.equals("STOP_SPEAK"))
                (new Handler()).post(new StopSpeakRunnable(this));
        }
}
