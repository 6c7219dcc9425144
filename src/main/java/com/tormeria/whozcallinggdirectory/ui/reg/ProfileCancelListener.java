/*
 * Cancel listener for the profile dialog that stops whichever social sign-in the pendingLoginType
 * code marks as running. Codes 2 and 4 take the Twitter path, 1 and 5 close the Facebook session,
 * and 3 and 6 reset the Google+ account. Any other code does nothing.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.facebook.Session;
import com.tormeria.whozcallinggdirectory.twitter.TwitterAuthCallback;

final class ProfileCancelListener implements DialogInterface.OnCancelListener {
   final REGProfileActivity activity;



    ProfileCancelListener(REGProfileActivity profileActivity) {
        activity = profileActivity;
    }

    public final void onCancel(DialogInterface dialog) {
        // Abort whichever social login was in progress
        if ((activity.pendingLoginType != 2) && (activity.pendingLoginType != 4)) {
            if ((activity.pendingLoginType == 1) || (activity.pendingLoginType == 5)) {
                // The session is closed first and the activity's callback is then detached, so no
                // later session change reaches the activity.
                Session.getActiveSession().close();
                Session.getActiveSession().removeCallback(activity.facebookCallback);
            } else if (((activity.pendingLoginType == 3) || (activity.pendingLoginType == 6)) && (activity.plusClient != null)) {
                activity.resetGooglePlusAccount();
            }
        } else {
            // The auth callback is cleared before cancelling, so the cancelled authorization
            // cannot call back into the activity.
            activity.twitterClient.setAuthCallback((TwitterAuthCallback) null);
            activity.twitterClient.cancelAuthorization();

            // The task is cancelled with interrupt only while it is RUNNING, and
            // cancelTwitterLogin follows only in that case.
            if ((activity.twitterTask != null) && (activity.twitterTask.getStatus() == AsyncTask.Status.RUNNING)) {
                activity.twitterTask.cancel(true);
                activity.cancelTwitterLogin();
            }

        }
    }
}
