/*
 * Listens for premium broadcasts on behalf of UpgradePremiumActivity and passes the work to
 * runnables.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class PremiumReceiver extends BroadcastReceiver
{

    final UpgradePremiumActivity activity;

    public final void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        // The two actions are tested separately. Each match posts its runnable through a new
        // Handler on the receiving thread's looper instead of acting inside onReceive.
        if(s.equals("ACTION_SET_PREMIUM"))
            (new Handler()).post(new PremiumSetRunnable(this));
        if(s.equals("ACTION_FINISH_PREMIUM"))
            (new Handler()).post(new PremiumFinishRunnable(this));
    }

    PremiumReceiver(UpgradePremiumActivity upgradepremiumactivity)
    {
        super();
        activity = upgradepremiumactivity;
    }
}
