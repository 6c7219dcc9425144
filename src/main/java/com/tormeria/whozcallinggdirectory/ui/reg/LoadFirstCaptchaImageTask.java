/*
 * Turns the Base64 captcha string given to the constructor into bytes and a bitmap on a worker
 * thread and stores both on CaptchaFirstCheckActivity. It shows the result in the activity's
 * captchaImage once decoding ends, with the progress bar and dialog visible meanwhile.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.tormeria.whozcallinggdirectory.utilities.Base64Codec;

public final class LoadFirstCaptchaImageTask extends AsyncTask<Void, Void, Void> {

    final CaptchaFirstCheckActivity activity;
    private String base64Image;

    public LoadFirstCaptchaImageTask(CaptchaFirstCheckActivity activity, String base64Data) {
        this.activity = activity;
        this.base64Image = base64Data;
    }

    @Override
    protected final void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
        if (activity.progressDialog != null) {
            activity.progressDialog.show();
        }
        super.onPreExecute();
    }

    @Override
    protected final Void doInBackground(Void... arg0) {
        // These activity fields are written on the worker thread and read back in onPostExecute on
        // the UI thread.
        activity.captchaData = Base64Codec.decode(base64Image);
        activity.captchaBitmap = BitmapFactory.decodeByteArray(activity.captchaData, 0,
                activity.captchaData.length);
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        activity.progressBar.setVisibility(View.GONE);
        // A null bitmap, which comes from bytes that are not an image, leaves the view unchanged.
        if (activity.captchaBitmap != null) {
            activity.captchaImage.setImageBitmap(activity.captchaBitmap);
        }
    }
}
