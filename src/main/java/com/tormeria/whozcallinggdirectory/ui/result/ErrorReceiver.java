/*
 * Listens for the "ACTION_ERROR" broadcast and, for that action only, posts an UpdateViewsRunnable
 * that resets FofUserFragment's views. The fragment registers it in onResume and unregisters it in
 * onPause.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class ErrorReceiver extends BroadcastReceiver {

    final FofUserFragment fragment;

    ErrorReceiver(FofUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("ACTION_ERROR")) {

            Handler handler = new Handler();
            handler.post(new UpdateViewsRunnable(this));

        }
    }
}
