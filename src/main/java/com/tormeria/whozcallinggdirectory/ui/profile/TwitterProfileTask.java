/*
 * Fetches the signed-in Twitter user off the UI thread, then starts ProfileImageLoadTask or
 * restores the profile views, the same choice FacebookMeCallback makes. onPreExecute shows the
 * progress dialog and clears photoUrl; the background step fills the profile fields; onPostExecute
 * reads them and hides the dialog.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.os.AsyncTask;
import android.os.Build;

import java.net.MalformedURLException;
import java.net.URL;

import twitter4j.TwitterException;
import twitter4j.User;

final class TwitterProfileTask extends AsyncTask<Void, Void, Void> {

    final ProfileActivity profileActivity;

    @Override
    protected final Void doInBackground(Void... params) {
        return fetchUserProfile();
    }

    @Override
    protected final void onPostExecute(Void void1) {
        super.onPostExecute(void1);
        // -1 means the load was dropped (ProfileCancelListener sets it), so the old views come
        // back.
        if (profileActivity.pendingOperation != -1) {
            if (profileActivity.photoUrl != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new ProfileImageLoadTask(profileActivity, profileActivity.googleUserId, profileActivity.photoUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new ProfileImageLoadTask(profileActivity, profileActivity.googleUserId, profileActivity.photoUrl).execute();
                }
                // Cleared only once a load has started; a null photoUrl leaves the request
                // pending.
                profileActivity.pendingOperation = -1;
            }
        } else {
            profileActivity.restoreProfileViews();
        }

        if (profileActivity.progressDialog != null) {
            profileActivity.progressDialog.dismiss();
        }
    }

    TwitterProfileTask(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        profileActivity.progressDialog.show();
        // Cleared here so a failed lookup reaches onPostExecute with null and skips the image
        // load.
        profileActivity.photoUrl = null;
    }

    private Void fetchUserProfile() {
        try {
            // verifyCredentials is a network call, hence its place in doInBackground; if it
            // throws, the other fields keep their previous values.
            User user = profileActivity.twitterAuth.twitter.verifyCredentials();
            profileActivity.displayName = user.getName();
            // The numeric id becomes text, e.g. 12345 gives "12345", stored in googleUserId as the
            // Facebook path also does.
            profileActivity.googleUserId = new StringBuilder(String.valueOf(user.getId())).toString();
            profileActivity.photoUrlText = user.getBiggerProfileImageURL();
            try {
                profileActivity.photoUrl = new URL(profileActivity.photoUrlText);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } catch (TwitterException e) {
            e.printStackTrace();
        }

        return null;
    }
}
