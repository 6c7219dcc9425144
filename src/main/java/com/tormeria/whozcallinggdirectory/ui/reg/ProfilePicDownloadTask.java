/*
 * Background task that downloads a profile picture, scales it down while decoding, writes it as a
 * JPEG to external storage and then shows the saved file on the profile screen. The file path is
 * built from folderPath plus "profile_pic_" and the MO preference, and onPostExecute decodes that
 * same path. The screen therefore shows whatever file exists there after the download step. The
 * activity's progress dialog cannot be cancelled while the task runs and becomes cancelable again
 * just before it is dismissed.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

final class ProfilePicDownloadTask
        extends AsyncTask {
    final REGProfileActivity profileActivity;
    String imageUrl;

    /**
     * Runs on a worker thread; any failure is printed and swallowed, so a failed download still
     * reaches onPostExecute.
     */
    protected final Object doInBackground(Object[] params) {
        return downloadProfilePicture();
    }

    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        // This path must match the one written in downloadProfilePicture; changing one without the
        // other leaves the screen reading the wrong file.
        Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/" + AppConstants.folderPath + "profile_pic" + "_" + AppUtilities.getPrefString(profileActivity.activity, "MO") + ".jpg");
        // A missing or unreadable file decodes to null, which shows the placeholder image and the
        // header instead of the picture layout.
        if (bitmap == null) {
            profileActivity.profileUserImage.setImageResource(R.drawable.no_profile_image);
            profileActivity.headerLayout.setVisibility(View.VISIBLE);
            profileActivity.pictureLayout.setVisibility(View.GONE);
        } else {
            profileActivity.profilePhoto.setImageBitmap(bitmap);
            profileActivity.pictureLayout.setVisibility(View.VISIBLE);
            profileActivity.headerLayout.setVisibility(View.INVISIBLE);
        }


        // Cancel is turned back on because onPreExecute turned it off on this shared dialog.
        if (profileActivity.progressDialog != null) {
            profileActivity.progressDialog.setCancelable(true);
            profileActivity.progressDialog.dismiss();
        }
    }


    public ProfilePicDownloadTask(REGProfileActivity activity, String url) {
        this.profileActivity = activity;
        this.imageUrl = url;
    }


    protected final void onPreExecute() {
        super.onPreExecute();
        if (profileActivity.progressDialog != null) {
            // Blocking cancel keeps the user from closing the dialog while the download and file
            // write are in progress.
            profileActivity.progressDialog.setCancelable(false);
            profileActivity.progressDialog.show();
        }
    }


    /**
     * Opens the URL twice, one stream for the bounds pass and another for the pixel decode,
     * because the first stream is read and closed.
     */
    private Void downloadProfilePicture() {
        try {
            URL url = new URL(imageUrl);
            // First pass reads only the image bounds to pick a sample size
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream boundsStream = url.openConnection().getInputStream();
            try {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
                boundsStream.close();
            }
            // The target size is 150 by 200 dp converted to pixels, and the sample size is
            // computed against the bounds just read.
            options.inSampleSize = REGProfileActivity.calculateInSampleSize(
                    options, profileActivity.dpToPx(150.0F), profileActivity.dpToPx(200.0F));
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // This must be reset to false, or the second decode would again return no pixels.
            options.inJustDecodeBounds = false;
            Bitmap scaledBitmap;
            InputStream pixelStream = url.openConnection().getInputStream();
            try {
                scaledBitmap = BitmapFactory.decodeStream(pixelStream, null, options);
            } finally {
                pixelStream.close();
            }
            String profilePicPath = Environment.getExternalStorageDirectory() + "/" + AppConstants.folderPath + "profile_pic" + "_" + AppUtilities.getPrefString(this.profileActivity.activity, "MO") + ".jpg";


            try {
                // FileOutputStream creates or truncates the file before compress runs. If decoding
                // returned null, compress throws, the finally still closes the file and the outer
                // catch logs the error. That leaves an empty file, which onPostExecute decodes to
                // null.
                FileOutputStream outputStream = new FileOutputStream(profilePicPath);
                try {
                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                    // Quality 100 is the highest JPEG setting, so the already downscaled image is
                    // saved with the least loss.
                    int quality = 100;
                    scaledBitmap.compress(format, quality, outputStream);
                } finally {
                    outputStream.close();
                }

            } catch (FileNotFoundException e) {
                // Reached when the file cannot be opened, for example when the folder under
                // external storage does not exist; nothing is written.
                e.printStackTrace();

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;

    }

}
