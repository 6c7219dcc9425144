/*
 * Fetches a captcha image from the security server in the background and shows it on
 * CaptchaActivity, or sends a status-code reply to the matching dialog or retry. onPreExecute
 * shows the activity's progress bar and creates the HttpRequester. doInBackground builds and posts
 * the request and decodes any image into the activity's fields. onPostExecute then reads those
 * fields and the saved reply on the UI thread. The reply, request JSON and URL are kept in fields
 * so the post-execute step and the error report can reuse them.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.Base64Codec;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptchaTask extends AsyncTask<Void, Void, Void> {

    private JSONObject requestJson;
    private String version;
    private String imei, imsi, mo, deviceId, hashKey;

    private HttpRequester requestSender;
    private String captchaBase64;
    private String response;
    String captchaUrl;

    /**
     * Shared with the activity: the task writes captchaBytes and captchaBitmap into it and reads
     * its progressBar, captchaImage and statusCode.
     */
    final CaptchaActivity activity;

    public CaptchaTask(CaptchaActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        cancel(true);
        cancel(true);
        // requestSender is null until onPreExecute runs, so a task cancelled before starting skips
        // both closing the requester and hiding the progress bar.
        if (requestSender != null) {
            requestSender.close();
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onCancelled(Void result) {
        super.onCancelled(result);
        cancel(true);
        if (requestSender != null) {
            requestSender.close();
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onPreExecute() {

        activity.progressBar.setVisibility(View.VISIBLE);

        super.onPreExecute();

        // Created only when execution starts; the null checks in both onCancelled methods depend
        // on that.
        requestSender = new HttpRequester();
    }

    @Override
    protected final Void doInBackground(Void... params) {

        loadCaptcha();

        return null;
    }

    /**
     * Runs on the worker thread. It reads registration values from preferences and the device,
     * posts them as JSON to securityUrl plus "SelectCaptcha", and keeps the raw reply in response.
     * A reply with a B64 field is decoded into image bytes and a Bitmap on the activity. A reply
     * with a status code goes to activity.parseResponse, and onPostExecute later reads statusCode
     * from the activity.
     */
    private Void loadCaptcha() {

        mo = AppUtilities.getPrefString(activity.activity, "MO");
        imei = AppUtilities.deviceImei(activity.activity);
        imsi = AppUtilities.getPrefString(activity.activity, "IMSI_REG");
        deviceId = AppUtilities.simMnc(activity.activity);
        hashKey = AppUtilities.deviceModelName();
        version = AppUtilities.appVersionName(activity.activity);

        requestJson = new JSONObject();

        // A JSONException is only printed, so the request is still sent with whatever keys were
        // put before the failure.
        try {
            requestJson.put("KEY", "1");
            requestJson.put("MCC",
                    AppUtilities.getPrefString(activity.activity, "MCC"));
            requestJson.put("MNC",
                    AppUtilities.getPrefString(activity.activity, "MNC"));
            requestJson.put("HANDSET", AppConstants.handsetType);
            requestJson.put("IMEI", imei);
            requestJson.put("IMSI", imsi);
            requestJson.put("MO", mo);
            requestJson.put("VERSION", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        captchaUrl = new StringBuilder().append(AppConstants.securityUrl)
                .append("SelectCaptcha").toString();

        // The reply is compared with the string "error" here and again in onPostExecute, so both
        // steps must agree on that marker.
        response = requestSender.post(captchaUrl, requestJson);

        if (!response.equals("error") && AppUtilities.isValidJson(response)) {

            if (AppUtilities.hasB64Field(response)) {

                try {
                    JSONObject json = new JSONObject(response);

                    captchaBase64 = json.getString("B64");

                    // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, so
                    // captchaBitmap may stay null; onPostExecute checks for that.
                    activity.captchaBytes = Base64Codec.decode(captchaBase64);
                    activity.captchaBitmap = BitmapFactory.decodeByteArray(
                            activity.captchaBytes, 0,
                            activity.captchaBytes.length);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (AppUtilities.hasStatusCode(response)) {
                activity.parseResponse(response);
            }

        }

        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);

        activity.progressBar.setVisibility(View.GONE);

        if (!response.equals("error")) {

            if (AppUtilities.hasB64Field(response)) {

                if (activity.captchaBitmap != null) {
                    activity.captchaImage
                            .setImageBitmap(activity.captchaBitmap);
                }

            } else if (AppUtilities.hasStatusCode(response)) {

                if (activity.statusCode.equals("-1313")) {

                    // A new, unstarted task is handed on because an AsyncTask instance can be
                    // executed only once.
                    CaptchaTask task = new CaptchaTask(activity);

                    AppUtilities.handleServerResponse(activity.activity,
                            response, task);

                } else if (activity.statusCode.equals("-1212")) {

                    AppUtilities.showNotRegisteredDialog(activity.activity);

                } else if (activity.statusCode.equals("-1414")) {

                    CaptchaTask task = new CaptchaTask(activity);

                    AppUtilities.checkRegistration(activity.activity, task);

                } else {

                    activity.showErrorDialog();

                    AppUtilities.sendReportA(captchaUrl, requestJson, response);

                }

            }

        } else {

            activity.showErrorDialog();

            AppUtilities.sendReportA(captchaUrl, requestJson, response);

        }

    }

}
