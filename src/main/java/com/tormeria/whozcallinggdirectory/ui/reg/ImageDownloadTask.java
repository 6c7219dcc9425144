/*
 * Background task that fetches a profile image from a URL through the profile activity's image
 * loader and then, on the UI thread, shows it in place of the header. doInBackground stores the
 * result in profileBitmap and onPostExecute reads that field, so the two steps share state on the
 * activity rather than through the return value.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.os.AsyncTask;
import android.view.View;

import java.net.URL;

final class ImageDownloadTask extends AsyncTask {
    final REGProfileActivity   profileActivity  ;
    URL                        imageUrl           ;
    String                     userId            ;

    /**
     * loadImageSync blocks, which is why it runs here off the UI thread.
     */
    protected final Object doInBackground(Object[] params) {
        this.profileActivity.profileBitmap = this.profileActivity.imageLoader.loadImageSync(imageUrl.toString());
        return null;
    }


    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void)result);
        // A null bitmap leaves the layouts as they were; the progress dialog is dismissed in both
        // cases.
        if (this.profileActivity.profileBitmap != null) {
            // imageUri is cleared once a downloaded bitmap is shown.
            this.profileActivity.imageUri = null;
            this.profileActivity.headerLayout.setVisibility(View.INVISIBLE);
            this.profileActivity.pictureLayout.setVisibility(View.VISIBLE);
            this.profileActivity.profilePhoto.setImageBitmap(this.profileActivity.profileBitmap);
        }
        if (this.profileActivity.progressDialog != null) {
            this.profileActivity.progressDialog.dismiss();
        }
    }

    public ImageDownloadTask(REGProfileActivity activity, String id, URL url) {
        this.profileActivity = activity;
        this.imageUrl = url;
        this.userId = id;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
