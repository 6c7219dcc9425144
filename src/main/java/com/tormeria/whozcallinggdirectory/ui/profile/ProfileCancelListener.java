/*
 * When the dialog it listens on is cancelled, drops any pending image load, tears down whichever
 * sign-in loginType names, and cancels a profile save that is still running.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.facebook.Session;
import com.tormeria.whozcallinggdirectory.twitter.TwitterAuthCallback;

final class ProfileCancelListener implements DialogInterface.OnCancelListener {

    final ProfileActivity profileActivity;

    ProfileCancelListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        profileActivity.pendingOperation = -1;
        // 4 is the value SocialLoginClickListener sets before Twitter sign-in; 2 takes the same
        // path.
        if (profileActivity.loginType == 2 || profileActivity.loginType == 4) {
            profileActivity.twitterAuth.setAuthCallback((TwitterAuthCallback) null);
            profileActivity.twitterAuth.cancelAuthorization();
            // The login task is cancelled only while RUNNING, and onTwitterLoginCancelled is
            // called only in that case; a pending or finished task is left alone.
            if (profileActivity.twitterLoginTask != null && profileActivity.twitterLoginTask.getStatus() == AsyncTask.Status.RUNNING) {
                profileActivity.twitterLoginTask.cancel(true);
                profileActivity.onTwitterLoginCancelled();
            }
        } else {
            // Facebook path: the active session is closed and this activity's status callback
            // removed from it.
            if (profileActivity.loginType == 1 || profileActivity.loginType == 5) {
                Session.getActiveSession().close();
                Session.getActiveSession().removeCallback(profileActivity.facebookCallback);
            } else {
                // 6 is set by DismissAndRetryClickListener before Google+ sign-in; the reset is
                // skipped when plusClient was never created.
                if ((profileActivity.loginType == 3 || profileActivity.loginType == 6) && profileActivity.plusClient != null) {
                    profileActivity.resetGooglePlusSession();
                }
            }
        }
        // Runs for every loginType, including values none of the branches above match.
        if (profileActivity.profileSaveTask != null && profileActivity.profileSaveTask.getStatus() == AsyncTask.Status.RUNNING) {
            profileActivity.profileSaveTask.cancel(true);
        }
    }
}
