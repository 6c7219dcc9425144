/*
 * Click handler that sends the typed captcha text to be checked and keeps at most one
 * CheckFirstRegCaptchaTask running at a time. When there is no network it shows a short
 * no-internet toast instead.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

final class CaptchaSubmitClickListener
            implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        if (NetworkUtils.isNetworkAvailable(activity.activity))
        {
            // The else below belongs to the inner if, so a blank or whitespace-only captcha does
            // nothing at all: no task and no toast.
            if (!activity.captchaText.getText().toString().trim().equals(""))
                if (activity.checkTask != null && activity.checkTask.getStatus() == AsyncTask.Status.RUNNING)
                {
                    // A check is already running: cancel it and start over
                    activity.checkTask.cancel(true);
                    activity.checkTask = null;
                    activity.onCaptchaCheckCancelled();
                    activity.startCaptchaCheck();
                } else
                {
                    activity.checkTask = new CheckFirstRegCaptchaTask(activity, activity.captchaText.getText().toString());
                    // From API 11, plain execute runs tasks one after another, so the thread pool
                    // executor is used to keep this check from waiting behind other AsyncTasks.
                    if (Build.VERSION.SDK_INT >= 11)
                        activity.checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    else
                        activity.checkTask.execute(new Void[0]);
                }
        } else
        {
            Toast.makeText(activity.activity, activity.getResources().getString(R.string.no_internet), 0).show();
        }
    }

    CaptchaSubmitClickListener(CaptchaFirstCheckActivity captchafirstcheckactivity)
    {
        activity = captchafirstcheckactivity;
    }

    final CaptchaFirstCheckActivity activity;
}
