/*
 * Click handler for a CaptchaRegActivity button that restarts the captcha check. If the activity's
 * captchaTask is still running, it first cancels that task and calls cancelWakeLock.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.os.AsyncTask;
import android.view.View;

final class CancelOrRetryClickListener implements View.OnClickListener {

    final CaptchaRegActivity activity;

    CancelOrRetryClickListener(CaptchaRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View button) {
        if (activity.captchaTask != null && activity.captchaTask
                .getStatus() == AsyncTask.Status.RUNNING) {
            activity.captchaTask.cancel(true);
            activity.cancelWakeLock();
            activity.startCaptchaCheck();
        } else {
            // With no task, or one that has already finished, the check simply starts again.
            activity.startCaptchaCheck();
        }
    }
}
