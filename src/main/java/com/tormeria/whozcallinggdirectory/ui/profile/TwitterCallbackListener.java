/*
 * Reacts to the outcome of Twitter sign-in for the profile screen: an error refreshes the UI,
 * clears the stored session and closes any progress dialog, while a callback starts
 * TwitterProfileTask.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.os.AsyncTask;
import android.os.Build;

import com.tormeria.whozcallinggdirectory.twitter.TwitterAuthCallback;

final class TwitterCallbackListener implements TwitterAuthCallback {

    final ProfileActivity activity;

    TwitterCallbackListener(ProfileActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public final void onError(String errorMessage) {
        String message = "error : " + errorMessage;
        this.activity.refreshOnUiThread();
        this.activity.twitterAuth.clearSession();
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onCallbackUrl(String callback) {
        // executeOnExecutor exists from API 11; the thread pool runs the task beside other
        // AsyncTasks instead of queueing it serially.
        if (Build.VERSION.SDK_INT >= 11) {
            new TwitterProfileTask(this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            new TwitterProfileTask(this.activity).execute(new Void[0]);
        }
    }
}
