/*
 * Takes the Facebook "me" result, copies the user's name and id into ProfileActivity and builds a
 * large-picture URL from that id. It then starts ProfileImageLoadTask or restores the profile
 * views, depending on pendingOperation. TwitterProfileTask makes the same choice after a Twitter
 * lookup. Finally it hides the progress dialog.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.os.AsyncTask;
import android.os.Build;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import java.net.MalformedURLException;
import java.net.URL;

final class FacebookMeCallback implements Request.GraphUserCallback {

    final FacebookSessionCallback sessionCallback;

    FacebookMeCallback(FacebookSessionCallback sessionCallback) {
        this.sessionCallback = sessionCallback;
    }

    @Override
    public final void onCompleted(GraphUser user, Response response) {
        sessionCallback.profileActivity.displayName = user.getName();
        sessionCallback.profileActivity.googleUserId = user.getId();
        // photoUrl is cleared first, so a failed URL build leaves it null and the image load below
        // is skipped instead of reusing an older address.
        sessionCallback.profileActivity.photoUrl = null;
        try {
            sessionCallback.profileActivity.photoUrl = new URL("http://graph.facebook.com/" + sessionCallback.profileActivity.googleUserId + "/picture?type=large");
            sessionCallback.profileActivity.photoUrlText = sessionCallback.profileActivity.photoUrl.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        new StringBuilder(String.valueOf(sessionCallback.profileActivity.pendingOperation)).toString();
        // -1 means no load is wanted (ProfileCancelListener sets it on cancel), so the previous
        // views come back; any other value, such as 1, asks for the new photo.
        if (sessionCallback.profileActivity.pendingOperation != -1) {
            if (sessionCallback.profileActivity.photoUrl != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new ProfileImageLoadTask(sessionCallback.profileActivity, sessionCallback.profileActivity.googleUserId, sessionCallback.profileActivity.photoUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new ProfileImageLoadTask(sessionCallback.profileActivity, sessionCallback.profileActivity.googleUserId, sessionCallback.profileActivity.photoUrl).execute();
                }
                // Reset only after a load has started; with a null photoUrl the request stays
                // pending.
                sessionCallback.profileActivity.pendingOperation = -1;
            }
        } else {
            sessionCallback.profileActivity.restoreProfileViews();
        }
        // progressDialog may be null here, so it is checked before dismissing.
        if (sessionCallback.profileActivity.progressDialog != null) {
            sessionCallback.profileActivity.progressDialog.dismiss();
        }
    }
}
