/*
 * Posts the captcha answer for the first-registration screen to the CheckFirstRegistrationCaptcha
 * endpoint and, in the same background pass, decodes any captcha image the reply carries. The
 * request uses lower-case keys and takes the number from CaptchaFirstCheckActivity's mobileNumber
 * field. onPostExecute branches on the parsed status. "1" passes a captcha text to
 * storeKeyFromValue and opens ShareContact_activity. "-1313" hands a fresh copy of this task to
 * handleServerResponse. "-1212" shows the not-registered dialog, and "-1414" saves a fixed KEY
 * preference and opens the same screen. Any other status shows the new image or asks for another
 * captcha. The progress dialog and bar are cleared after every branch.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.Base64Codec;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckFirstRegCaptchaTask extends AsyncTask<Void, Void, Void> {

    final CaptchaFirstCheckActivity activity;
    private String response;
    private HttpRequester httpClient;
    private String imei;
    private String mcc;
    private String mnc;
    private String imsi;
    private String appVersion;
    private JSONObject requestJson;
    private String captchaText;
    private String base64Image;
    String url;

    public CheckFirstRegCaptchaTask(CaptchaFirstCheckActivity activity, String captcha) {
        this.activity = activity;
        this.captchaText = captcha;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (activity.progressDialog != null) {
            activity.progressDialog.show();
        }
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
            requestJson.put("captcha_text", captchaText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cleared on the background thread before posting. onPostExecute checks whether it is
        // still empty to choose which text goes to storeKeyFromValue.
        activity.captcha = "";
        url = AppConstants.securityUrl + "CheckFirstRegistrationCaptcha";
        response = httpClient.post(url, requestJson);
        // The old bitmap is dropped first, so that when no image is decoded onPostExecute sees
        // null and requests a new captcha instead of showing a stale one.
        activity.captchaBitmap = null;
        // Only a reply with a B64 field is decoded here. Otherwise, or if parsing or decoding
        // throws, captchaBitmap stays null.
        if (AppUtilities.hasB64Field(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                base64Image = jsonObject.getString("B64");
                activity.captchaData = Base64Codec.decode(base64Image);
                activity.captchaBitmap = BitmapFactory.decodeByteArray(activity.captchaData, 0, activity.captchaData.length);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Error and non-JSON replies are only reported, but the dialog and bar are still cleared
        // at the end of this method.
        if (!response.equals("error")) {
            if (AppUtilities.isValidJson(response)) {
                activity.parseResponse(response);
                if (activity.statusCode.equals("1")) {
                    // If activity.captcha is still empty after doInBackground cleared it, the text
                    // this task submitted is stored; otherwise the activity's current value is
                    // used.
                    if (activity.captcha.equals("")) {
                        AppUtilities.storeKeyFromValue(activity.activity, captchaText);
                    } else {
                        AppUtilities.storeKeyFromValue(activity.activity, activity.captcha);
                    }
                    Intent intent = new Intent(activity.activity, ShareContact_activity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (activity.statusCode.equals("-1313")) {
                    // A new instance is needed because an AsyncTask can be executed only once; it
                    // resubmits the same captcha text.
                    CheckFirstRegCaptchaTask captchaTask = new CheckFirstRegCaptchaTask(activity, captchaText);
                    AppUtilities.handleServerResponse(activity.activity, response, captchaTask);
                } else if (activity.statusCode.equals("-1212")) {
                    AppUtilities.showNotRegisteredDialog(activity.activity);
                } else if (activity.statusCode.equals("-1414")) {
                    // Saves a fixed value under KEY instead of one taken from the captcha, then
                    // continues as on success.
                    AppUtilities.savePref(activity.activity, "D5sk5WMLG1seb8fL", "KEY");
                    Intent intent = new Intent(activity.activity, ShareContact_activity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    // Any other status shows the image decoded from this reply, or requests a new
                    // captcha when none was decoded.
                    if (activity.captchaBitmap != null) {
                        activity.captchaImage.setImageBitmap(activity.captchaBitmap);
                    } else {
                        activity.startCaptchaCheck();
                    }
                }
            } else {
                AppUtilities.sendReportA(url, requestJson, response);
            }
        } else {
            AppUtilities.sendReportA(url, requestJson, response);
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        activity.progressBar.setVisibility(View.GONE);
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

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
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

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
