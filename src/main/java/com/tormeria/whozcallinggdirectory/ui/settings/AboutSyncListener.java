package com.tormeria.whozcallinggdirectory.ui.settings;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.tormeria.whozcallinggdirectory.network.DeactivateAccountTask;

final class AboutSyncListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutSyncListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deactivateDialog.dismiss();
        DeactivateAccountTask task = new DeactivateAccountTask(activity.activity);
        // From Honeycomb on, the thread pool executor lets this task run alongside other
        // AsyncTasks instead of queuing behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute();
        }
    }
}
