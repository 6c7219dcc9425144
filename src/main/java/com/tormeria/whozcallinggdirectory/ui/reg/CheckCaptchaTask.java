/*
 * Sends the text the user typed for a registration captcha to the CheckCaptcha endpoint and acts
 * on the reply. onPreExecute shows the activity's progress dialog and creates the HttpRequester.
 * doInBackground builds a JSON body from device, SIM, stored-preference and version values and
 * posts it. onPostExecute then runs on the UI thread with the stored response. A status of "1"
 * records the registration steps and moves to REGProfileActivity, any other parsed status starts a
 * new captcha check, and cancellation closes the HTTP client.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckCaptchaTask extends AsyncTask<Void, Void, Void> {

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
    private String captchaText;
    /**
     * Case value handed to the profile screen; it is set to 0 just before that screen is launched.
     */
    private int caseCode = -1;

    String url;

    public CheckCaptchaTask(CaptchaRegActivity activity, String captcha) {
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
            requestJson.put("TEXT", captchaText);
        } catch (JSONException e) {
                e.printStackTrace();
        }
        // The URL and request body are kept in fields so onPostExecute can pass them to
        // sendReportA when the reply is unusable.
        url = AppConstants.securityUrl + "CheckCaptcha";
        response = httpClient.post(url, requestJson);
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // A response equal to "error", and one that is not valid JSON, are only reported with
        // sendReportA; neither leaves the screen nor restarts the check.
        if (!response.equals("error")) {
            if (AppUtilities.isValidJson(response)) {
                // statusCode is read right after this call, so parseResponse must run first.
                activity.parseResponse(response);
                if (activity.statusCode.equals("1")) {
                    caseCode = 0;
                    // Both step flags are saved before the profile screen starts and this activity
                    // finishes.
                    AppUtilities.savePref(activity.activity, "1", "STEP_REG_CAPTCHA");
                    Intent intent = new Intent(activity.activity, REGProfileActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("DATA", bundle);
                    bundle.putInt("CASE", caseCode);
                    AppUtilities.savePref(activity.activity, "1", "STEP_REG_PROFILE");
                    activity.activity.startActivity(intent);
                    activity.activity.finish();
                } else {
                    activity.startCaptchaCheck();
                }
            } else {
                AppUtilities.sendReportA(url, requestJson, response);
            }
        } else {
            AppUtilities.sendReportA(url, requestJson, response);
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        this.cancel(true);
        this.cancel(true);
        // httpClient is non-null only once onPreExecute has run; only then is it closed and the
        // progress bar hidden.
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
