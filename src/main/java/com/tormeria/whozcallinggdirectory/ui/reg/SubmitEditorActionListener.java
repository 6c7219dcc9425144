/*
 * Keyboard action handler for the captcha field that behaves like the submit button. It checks the
 * network and the input, then either starts a CheckCaptchaTask kept in okClickListener or cancels
 * a running one and restarts the captcha check.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.os.AsyncTask;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

final class SubmitEditorActionListener implements TextView.OnEditorActionListener {

    final CaptchaRegActivity activity;

    SubmitEditorActionListener(CaptchaRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (NetworkUtils.isNetworkAvailable(activity.activity)) {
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
                    // executeOnExecutor with the thread pool needs API 11; older releases use
                    // execute().
                    if (Build.VERSION.SDK_INT >= 11) {
                        activity.okClickListener.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        activity.okClickListener.execute();
                    }
                }
            }
        } else {
            Toast.makeText(activity.activity, activity.getResources()
                    .getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        // Returns true in every case, including no network or blank input, so the action always
        // counts as consumed.
        return true;
    }
}
