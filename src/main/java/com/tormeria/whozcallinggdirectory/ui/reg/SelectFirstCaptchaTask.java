/*
 * Fetches the first-registration captcha image from the SelectFirstRegistrationCaptcha endpoint
 * for CaptchaFirstCheckActivity, sending lower-case keys and the activity's mobileNumber. The
 * background step decodes the B64 field into the activity's captchaData and captchaBitmap, or
 * passes a status-only reply to parseResponse. On the UI thread a decoded image is shown. A B64
 * reply that did not decode, and each status-code reply, are reported with sendReportA. The error
 * dialog is added for statuses other than "-1313" and "-1212", and "-1212" gets the not-registered
 * dialog. The "error" reply shows the error dialog and is reported, while a reply with neither
 * field gets no action.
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

public final class SelectFirstCaptchaTask extends AsyncTask<Void, Void, Void> {

    final CaptchaFirstCheckActivity activity;
    private String response;
    private HttpRequester httpClient;
    private String imei;
    private String mcc;
    private String mnc;
    private String imsi;
    private String appVersion;
    private JSONObject requestJson;
    private String base64Image;
    String url;

    public SelectFirstCaptchaTask(CaptchaFirstCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
        httpClient = new HttpRequester();
    }

    @Override
    protected final Void doInBackground(Void... arg0) {
        imei = AppUtilities.deviceImei(activity.activity);
        imsi = AppUtilities.getPrefString(activity.activity, "IMSI_REG");
        mcc = AppUtilities.simMcc(activity.activity);
        mnc = AppUtilities.simMnc(activity.activity);
        appVersion = AppUtilities.appVersionName(activity.activity);
        requestJson = new JSONObject();
        try {
            requestJson.put("mcc", mcc);
            requestJson.put("mnc", mnc);
            requestJson.put("handset", AppConstants.handsetType);
            requestJson.put("imei", imei);
            requestJson.put("imsi", imsi);
            requestJson.put("mo", activity.mobileNumber);
            requestJson.put("version", appVersion);
            requestJson.put("app_id", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        url = AppConstants.securityUrl + "SelectFirstRegistrationCaptcha";
        response = httpClient.post(url, requestJson);
        // Checks are applied in turn: the reply must not be the "error" marker, must be valid
        // JSON, and must then carry an image or a status code.
        if (!response.equals("error")) {
            if (AppUtilities.isValidJson(response)) {
                if (AppUtilities.hasB64Field(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        base64Image = jsonObject.getString("B64");
                        activity.captchaData = Base64Codec.decode(base64Image);
                        activity.captchaBitmap = BitmapFactory.decodeByteArray(activity.captchaData, 0,
                                activity.captchaData.length);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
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
            if (AppUtilities.hasB64Field(response)) {
                if (activity.captchaBitmap != null) {
                    activity.captchaImage.setImageBitmap(activity.captchaBitmap);
                } else {
                    // The image field was present but no bitmap is set, so only a report is sent
                    // and the screen keeps its current picture.
                    AppUtilities.sendReportA(url, requestJson, response);
                }
            } else {
                if (AppUtilities.hasStatusCode(response)) {
                    // "-1313" is only reported here; no retry task is created.
                    if (activity.statusCode.equals("-1313")) {
                        AppUtilities.sendReportA(url, requestJson, response);
                    } else if (activity.statusCode.equals("-1212")) {
                        AppUtilities.showNotRegisteredDialog(activity.activity);
                        AppUtilities.sendReportA(url, requestJson, response);
                    } else {
                        // Every other status shows the error dialog and is then reported.
                        activity.showErrorDialog();
                        AppUtilities.sendReportA(url, requestJson, response);
                    }
                }
            }
        } else {
            activity.showErrorDialog();
            AppUtilities.sendReportA(url, requestJson, response);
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
