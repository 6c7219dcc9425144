/*
 * Requests a captcha image for the registration screen from the SelectCaptcha endpoint and
 * displays it. doInBackground posts the device, SIM, stored number and version values. It then
 * either decodes the B64 field into the activity's captchaData and captchaBitmap or, for a reply
 * carrying only a status code, passes the reply to parseResponse. onPostExecute repeats the shape
 * checks on the UI thread: a decoded bitmap is shown, and statuses "-1313" and "-1414" hand a
 * fresh task to handleServerResponse or checkRegistration. "-1212" shows the not-registered
 * dialog, and every other outcome is reported with sendReportA and shows the error dialog.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.Base64Codec;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

public final class SelectCaptchaTask extends AsyncTask<Void, Void, Void> {

    final CaptchaRegActivity activity;
    private String response;
    private HttpRequester httpClient;
    private String imei;
    private String mcc;
    private String mnc;
    private String imsi;
    private String mo;
    private String appVersion;
    private JSONObject requestJson;
    private String base64Image;
    String url;

    public SelectCaptchaTask(CaptchaRegActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        // Only the inline progress bar is used; this task never shows the progress dialog.
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
        httpClient = new HttpRequester();
    }

    @Override
    protected final Void doInBackground(Void... arg0) {
        mo = AppUtilities.getPrefString(activity.activity, "MO");
        imei = AppUtilities.deviceImei(activity.activity);
        imsi = AppUtilities.getPrefString(activity.activity, "IMSI_REG");
        mcc = AppUtilities.simMcc(activity.activity);
        mnc = AppUtilities.simMnc(activity.activity);
        appVersion = AppUtilities.appVersionName(activity.activity);
        requestJson = new JSONObject();
        try {
            requestJson.put("KEY", "1");
            requestJson.put("MCC", mcc);
            requestJson.put("MNC", mnc);
            requestJson.put("HANDSET", AppConstants.handsetType);
            requestJson.put("IMEI", imei);
            requestJson.put("IMSI", imsi);
            requestJson.put("MO", mo);
            requestJson.put("VERSION", appVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        url = AppConstants.securityUrl + "SelectCaptcha";
        response = httpClient.post(url, requestJson);
        // The reply must pass each check in turn: it must not be the "error" marker, it must be
        // valid JSON, and it must carry an image or a status code. A reply that fails any check
        // leaves the activity untouched here.
        if (!response.equals("error")) {
            if (AppUtilities.isValidJson(response)) {
                if (AppUtilities.hasB64Field(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        base64Image = jsonObject.getString("B64");
                        activity.captchaData = Base64Codec.decode(base64Image);
                        // If the bytes are not an image, captchaBitmap becomes null and
                        // onPostExecute shows the error dialog.
                        activity.captchaBitmap = BitmapFactory.decodeByteArray(activity.captchaData, 0,
                                activity.captchaData.length);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (AppUtilities.hasStatusCode(response)) {
                        activity.parseResponse(response);
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        activity.progressBar.setVisibility(View.GONE);
        if (!response.equals("error")) {
            // A reply with a B64 field but no bitmap counts as a failure: it is reported and the
            // error dialog is shown.
            if (AppUtilities.hasB64Field(response)) {
                if (activity.captchaBitmap != null) {
                    activity.captchaImage.setImageBitmap(activity.captchaBitmap);
                } else {
                    AppUtilities.sendReportA(url, requestJson, response);
                    activity.showErrorDialog();
                }
            } else {
                if (AppUtilities.hasStatusCode(response)) {
                    if (activity.statusCode.equals("-1313")) {
                        // A new instance is passed on because an AsyncTask can be executed only
                        // once.
                        SelectCaptchaTask selectCaptchaTask = new SelectCaptchaTask(activity);
                        AppUtilities.handleServerResponse(activity.activity, response, selectCaptchaTask);
                    } else if (activity.statusCode.equals("-1212")) {
                        AppUtilities.showNotRegisteredDialog(activity.activity);
                    } else if (activity.statusCode.equals("-1414")) {
                        // Again a fresh task, since this one has already run; checkRegistration
                        // receives it.
                        SelectCaptchaTask selectCaptchaTask = new SelectCaptchaTask(activity);
                        AppUtilities.checkRegistration(activity.activity, selectCaptchaTask);
                    } else {
                        // Any status other than the three handled ones is treated as an error.
                        AppUtilities.sendReportA(url, requestJson, response);
                        activity.showErrorDialog();
                    }
                } else {
                    AppUtilities.sendReportA(url, requestJson, response);
                    activity.showErrorDialog();
                }
            }
        } else {
            AppUtilities.sendReportA(url, requestJson, response);
            activity.showErrorDialog();
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        this.cancel(true);
        this.cancel(true);
        if (httpClient != null) {
            httpClient.close();
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onCancelled(Void result) {
        super.onCancelled(result);
        this.cancel(true);
        if (httpClient != null) {
            httpClient.close();
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
