/*
 * On the UPDATE_SETTINGS broadcast, closes the general settings activity by posting a
 * GeneralSettingFinishRunnable instead of finishing inside onReceive.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class GeneralSettingUpdateReceiver extends BroadcastReceiver {
    final GeneralSettingActivity activity;

    GeneralSettingUpdateReceiver(GeneralSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("UPDATE_SETTINGS")) {
            // new Handler() binds to the looper of the calling thread, so finish runs on that
            // thread after onReceive returns.
            Handler handler = new Handler();
            handler.post(new GeneralSettingFinishRunnable(this));
        }
    }
}
