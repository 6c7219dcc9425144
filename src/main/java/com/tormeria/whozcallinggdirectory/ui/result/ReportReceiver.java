/*
 * Turns two broadcast actions into view changes on ReportActivity: "SET_REPORT_DONE" posts
 * ReportDoneRunnable and "REPORT_EXIST" posts ReportExistRunnable.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class ReportReceiver extends BroadcastReceiver
{
    final ReportActivity activity;

    ReportReceiver(ReportActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        if (action.equals("SET_REPORT_DONE"))
        {
            // A no-argument Handler binds to the looper of the thread running onReceive, so the
            // view change is queued on that thread and runs after this callback returns.
            Handler handler = new Handler();
            handler.post(new ReportDoneRunnable(this));
        }

        if (action.equals("REPORT_EXIST"))
        {
            Handler handler = new Handler();
            handler.post(new ReportExistRunnable(this));
        }

    }

}
