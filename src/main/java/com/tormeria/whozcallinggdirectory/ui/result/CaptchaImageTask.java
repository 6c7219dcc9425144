/*
 * Turns the captcha image held as Base64 text into a bitmap and shows it in the captcha activity.
 * onPreExecute shows the progress bar and dialog. doInBackground then decodes into the activity's
 * captchaBytes and captchaBitmap fields off the main thread. onPostExecute hides the progress
 * views again and sets the image.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.tormeria.whozcallinggdirectory.utilities.Base64Codec;

public final class CaptchaImageTask extends AsyncTask<Void, Void, Void> {
    final CaptchaActivity activity;
    private String encodedImage;

    @Override
    protected final Void doInBackground(Void... params) {
        activity.captchaBytes = Base64Codec.decode(encodedImage);
        // decodeByteArray yields null for bytes it cannot read as an image, and the null check in
        // onPostExecute then keeps the previous picture.
        activity.captchaBitmap = BitmapFactory.decodeByteArray(activity.captchaBytes, 0, activity.captchaBytes.length);
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // progressDialog may be null, so it is touched only when set, both here and in
        // onPreExecute.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        activity.progressBar.setVisibility(View.GONE);
        if (activity.captchaBitmap != null) {
            activity.captchaImage.setImageBitmap(activity.captchaBitmap);
        }
    }

    public CaptchaImageTask(CaptchaActivity captchaActivity, String s) {
        activity = captchaActivity;
        encodedImage = s;
    }

    @Override
    protected final void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
        if (activity.progressDialog != null) {
            activity.progressDialog.show();
        }
        super.onPreExecute();
    }
}
