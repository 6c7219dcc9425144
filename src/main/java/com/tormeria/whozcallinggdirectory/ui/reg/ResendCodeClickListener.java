/*
 * From the confirm-number dialog, runs the registration check again with option "1", for which
 * status 11 means success. Without a network it leaves the dialog open and shows the no-internet
 * message.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

final class ResendCodeClickListener
            implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        if (NetworkUtils.isNetworkAvailable(activity.activity))
        {
            activity.confirmNumberDialog.dismiss();
            CheckRegistrationTask checkregistrationtask = new CheckRegistrationTask(activity, "1");
            // The thread pool executor lets the task run without queueing behind other AsyncTasks
            // on API 11 and later.
            if (Build.VERSION.SDK_INT >= 11)
                checkregistrationtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            else
                checkregistrationtask.execute(new Void[0]);
        } else
        {
            activity.showNoInternet();
        }
    }

    ResendCodeClickListener(NabzSendingSmsActivity activity)
    {
        this.activity = activity;
    }

    final NabzSendingSmsActivity activity;
}
