/*
 * Save button of the privacy screen. It maps the switch to "1" when checked and "0" otherwise,
 * then starts a PrivacyNumberTask with that value when a network is available. Without a network
 * it shows the activity's no-internet message and sends nothing.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

final class PrivacySaveClickListener implements View.OnClickListener {
    final PrivacyNumberAcitivity activity;

    PrivacySaveClickListener(PrivacyNumberAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String privacyStatus = "0";
        if (activity.privacySwitch.isChecked()) {
            privacyStatus = "1";
        } else {
            privacyStatus = "0";
        }
        if (NetworkUtils.isNetworkAvailable(activity.activity)) {
            PrivacyNumberTask task = new PrivacyNumberTask(activity, privacyStatus);
            // From Honeycomb on, the thread pool executor lets this task run alongside other
            // AsyncTasks instead of queuing behind them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                task.execute();
            }
        } else {
            PrivacyNumberAcitivity.showNoInternet(activity);
        }
    }
}
