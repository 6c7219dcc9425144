/*
 * Broadcast receiver for the wait screen that maps four actions to UI updates. An error shows the
 * retry button, a refresh hides it and resubmits, and two progress actions rewrite the status
 * text. Each action is tested in its own if, so only the branch matching the intent's action runs.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.tormeria.whozcallinggdirectory.R;

final class WaitScreenReceiver
        extends BroadcastReceiver {
    final WaitScreenActivity activity;

    WaitScreenReceiver(WaitScreenActivity waitScreenActivity) {
        activity = waitScreenActivity;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(WaitScreenActivity.actionError)) {
            // Button changes are posted through a Handler, so they run after onReceive returns, on
            // the looper of the receiving thread.
            Handler handler = new Handler();
            handler.post(new WaitScreenShowRunnable(this));
        }
        if (action.equals(WaitScreenActivity.actionRefresh)) {
            Handler handler = new Handler();
            handler.post(new WaitScreenHideRunnable(this));
        }
        if (action.equals(WaitScreenActivity.actionTwo)) {
            // The text joins four resource strings with single spaces; the two progress branches
            // differ only in the second string, two versus three.
            activity.statusText.setText(activity.getResources().getString(R.string.initializeText) + " " + activity.getResources().getString(R.string.two) + " " + activity.getResources().getString(R.string.all) + " " + activity.getResources().getString(R.string.three));
        }
        if (action.equals(WaitScreenActivity.actionThree))
            activity.statusText.setText(activity.getResources().getString(R.string.initializeText) + " " + activity.getResources().getString(R.string.three) + " " + activity.getResources().getString(R.string.all) + " " + activity.getResources().getString(R.string.three));
    }
}
