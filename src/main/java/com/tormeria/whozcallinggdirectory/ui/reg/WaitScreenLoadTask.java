/*
 * Background task that loads a photo from a URL with the application-wide image loader into the
 * wait screen's photo field. It then submits registration on the UI thread.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.os.AsyncTask;

import com.tormeria.whozcallinggdirectory.ApplicationContext;

import java.net.URL;

final class WaitScreenLoadTask
        extends AsyncTask {
    final WaitScreenActivity activity;
    URL url;
    String userId;

    public WaitScreenLoadTask(WaitScreenActivity waitScreenActivity, String id, URL photoUrl) {
        this.activity = waitScreenActivity;
        this.url = photoUrl;
        this.userId = id;
    }

    /**
     * loadImageSync blocks until the image arrives or fails, so it stays in doInBackground; the
     * result is passed through activity.photo rather than the return value.
     */
    protected final Object doInBackground(Object[] params) {
        activity.photo = ApplicationContext.settings.getImageLoader().loadImageSync(url.toString());
        return null;
    }

    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);

        // submitRegistration runs with whatever the loader left in photo.
        activity.submitRegistration();
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
