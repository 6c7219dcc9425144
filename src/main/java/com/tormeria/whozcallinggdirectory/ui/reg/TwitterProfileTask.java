/*
 * Background task that reads the signed-in Twitter user's name, id, location and profile image URL
 * into the profile activity. On the UI thread it then either starts ImageDownloadTask for the
 * image or closes the progress dialog when there is no URL, and finally shows the name. Values set
 * in fetchTwitterProfile are read in onPostExecute, so the activity's fields carry the data
 * between the two threads.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.os.AsyncTask;
import android.os.Build;

import java.net.MalformedURLException;
import java.net.URL;

import twitter4j.TwitterException;
import twitter4j.User;

final class TwitterProfileTask
        extends AsyncTask {
    final REGProfileActivity profileActivity;

    TwitterProfileTask(REGProfileActivity activity) {
        this.profileActivity = activity;
    }

    protected final Object doInBackground(Object[] params) {
        return fetchTwitterProfile();
    }

    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        if (profileActivity.imageUrl != null) {
            // From Honeycomb on, plain execute runs tasks one at a time, so the image download
            // goes to the thread pool to run alongside other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new ImageDownloadTask(profileActivity, profileActivity.socialId, profileActivity.imageUrl).executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                new ImageDownloadTask(profileActivity, profileActivity.socialId, profileActivity.imageUrl).execute(new Void[0]);
            }
        } else {
            // Without an image URL nothing else closes the dialog, so it is dismissed here; when a
            // URL exists, ImageDownloadTask dismisses it.
            if (profileActivity.progressDialog != null) {
                profileActivity.progressDialog.dismiss();
            }
        }


        profileActivity.showCurrentName();
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        // progressDialog is used without a null check, so it must exist before this task starts.
        profileActivity.progressDialog.show();
        // Clearing imageUrl first means a failed fetch leaves it null instead of reusing an
        // earlier URL.
        profileActivity.imageUrl = null;
    }

    private Void fetchTwitterProfile() {
        try {
            // verifyCredentials makes a network call; a TwitterException skips every assignment
            // below and leaves earlier values in place.
            User user = profileActivity.twitterClient.twitter.verifyCredentials();
            profileActivity.displayName = user.getName();
            profileActivity.socialId = user.getId() + "";
            user.getOriginalProfileImageURL();
            profileActivity.imageUrlText = user.getOriginalProfileImageURL();
            user.getDescription();
            // The location string is stored as both hometown and country.
            profileActivity.hometown = user.getLocation();
            profileActivity.country = user.getLocation();
            try {
                // A null or malformed image URL throws MalformedURLException, which leaves
                // imageUrl null so onPostExecute takes the dismiss branch.
                profileActivity.imageUrl = new URL(profileActivity.imageUrlText);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        } catch (TwitterException e) {
            e.printStackTrace();
        }

        return null;
    }
}
