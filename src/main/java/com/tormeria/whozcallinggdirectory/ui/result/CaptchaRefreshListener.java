/*
 * Click handler that starts a new CaptchaTask for the captcha activity and clears the typed
 * captcha text.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.os.AsyncTask;
import android.view.View;

final class CaptchaRefreshListener implements android.view.View.OnClickListener {
    final CaptchaActivity activity;

    CaptchaRefreshListener(CaptchaActivity captchaActivity) {
        activity = captchaActivity;
    }

    @Override
    public final void onClick(View view) {
        // While a task is still RUNNING the tap is ignored, so repeated taps never run two at
        // once, and the typed text is left alone.
        if (activity.errorDialogTask == null || activity.errorDialogTask.getStatus() != android.os.AsyncTask.Status.RUNNING) {
            activity.errorDialogTask = new CaptchaTask(activity);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                activity.errorDialogTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                activity.errorDialogTask.execute(new Void[0]);
            }
            activity.captchaText.setText("");
        }
    }
}
