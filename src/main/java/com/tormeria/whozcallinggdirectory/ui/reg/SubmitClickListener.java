/*
 * Submit button handler for CaptchaRegActivity. With a network connection and non-blank captcha
 * input it starts a CheckCaptchaTask and keeps it in the activity's okClickListener field. If that
 * task is still running, it instead cancels it, clears the field, releases the wake lock and
 * restarts the captcha check.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

final class SubmitClickListener implements View.OnClickListener {

    final CaptchaRegActivity activity;

    SubmitClickListener(CaptchaRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View button) {
        if (NetworkUtils.isNetworkAvailable(activity.activity)) {
            // Blank or whitespace-only input is ignored without any message, though the untrimmed
            // text is what gets submitted.
            if (!activity.captchaText.getText().toString().trim().equals("")) {
                if (activity.okClickListener != null && activity.okClickListener
                        .getStatus() == AsyncTask.Status.RUNNING) {
                    activity.okClickListener.cancel(true);
                    activity.okClickListener = null;
                    activity.cancelWakeLock();
                    activity.startCaptchaCheck();
                } else {
                    activity.okClickListener = new CheckCaptchaTask(activity,
                            activity.captchaText.getText().toString());
                    // executeOnExecutor exists only from API 11; older releases fall back to
                    // execute().
                    if (Build.VERSION.SDK_INT >= 11) {
                        activity.okClickListener.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        activity.okClickListener.execute();
                    }
                }
            }
        } else {
            // Without a network only a short toast is shown and no task is touched.
            Toast.makeText(activity.activity, activity.getResources()
                    .getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
