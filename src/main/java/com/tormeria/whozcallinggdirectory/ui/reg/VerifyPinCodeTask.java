/*
 * Checks a PIN with the server and, on success, completes registration on the device. onPreExecute
 * shows a progress dialog wired to VerifyPinCancelListener. verifyPinCode posts the device details
 * and the PIN to securityUrl plus VerifyPinCode on a worker thread, and sets pinVerified only for
 * STATUSCODE 1. onPostExecute reports the attempt with the same request body, then either saves
 * the registered identity and broadcasts ACTION_LAUNCH_REGISTRATION, or shows the wrong-PIN dialog
 * for -1000.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
final class VerifyPinCodeTask extends AsyncTask
{

    /**
     * Each task starts with statusCode "0" and pinVerified false, so a failed or unparsable reply
     * counts as a failure.
     */
    public VerifyPinCodeTask(NabzSendingSmsActivity activity, String pin)
    {
        responseText = "";
        statusCode = "0";
        pinVerified = false;
        counter = 0;
        this.activity = activity;
        pinCode = pin;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        return verifyPinCode();
    }

    @Override
    protected final void onCancelled(Object obj)
    {
        super.onCancelled((Void)obj);
        cancel(true);
        if (client != null)
            client.close();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        super.onPostExecute((Void)obj);
        // progressDialog is always set by onPreExecute, which the framework runs before this
        // method.
        progressDialog.dismiss();
        if (pinVerified)
        {
            // The report reuses requestJson, so it carries the PIN alongside the device
            // identifiers.
            AppUtilities.sendReportB("CUSTOM", requestJson, "SendingSmsActivity-SetPinCode");
            activity.errorText.setVisibility(View.GONE);
            AppUtilities.savePref(activity.activity, activity.mobileNumber, "MO");
            AppUtilities.savePref(activity.activity, activity.mobileNumber, "userId");
            AppUtilities.savePref(activity.activity, AppUtilities.imsiOrRegistered(activity.activity), "IMSI_REG");
            AppUtilities.savePref(activity.activity, "", "realimsi");
            AppUtilities.savePref(activity.activity, "", "proceedoredit");
            // tempKey is the number with its plus signs removed, for example "+15550100" becomes
            // "15550100". The PIN is then stored through storeKeyPadded.
            AppConstants.tempKey = activity.mobileNumber.contains("+") ? activity.mobileNumber.replace("+", "") : activity.mobileNumber;
            AppUtilities.storeKeyPadded(activity.activity, pinCode);
            Intent intent = new Intent("ACTION_LAUNCH_REGISTRATION");
            activity.activity.sendBroadcast(intent);
        } else
        {
            // Only -1000 is treated as a wrong PIN. Any other code, including the "0" left by a
            // failed request, only sends the fatal-error report and shows no dialog.
            if (statusCode.equals("-1000"))
            {
                AppUtilities.sendReportB("CUSTOM", requestJson, "SendingSmsActivity-ERRORSetPinCode");
                activity.showWrongPinDialog();
            } else
            {
                AppUtilities.sendReportB("CUSTOM", requestJson, "SendingSmsActivity-FatalErrorSetPinCode");
            }
            // This dereferences timeoutThread, so when alreadyHavePin is "0" the activity must
            // already have created that thread.
            if (activity.alreadyHavePin.equals("0") && activity.timeoutThread.isAlive())
                activity.disableSendButton();
        }
    }

    @Override
    protected final void onCancelled()
    {
        super.onCancelled();
        cancel(true);
        // Closes the HttpRequester created in onPreExecute; both cancellation callbacks do this.
        if (client != null)
            client.close();
    }

    @Override
    protected final void onPreExecute()
    {
        client = new HttpRequester();
        progressDialog = new Dialog(activity.activity, R.style.NewDialog);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(activity.activity.getLayoutInflater().inflate(R.layout.progressbar_view, null));
        // Because the dialog is not cancelable, this listener fires only when code calls cancel()
        // on the dialog directly.
        progressDialog.setOnCancelListener(new VerifyPinCancelListener(this));
        progressDialog.show();
        activity.errorText.setVisibility(View.GONE);
        super.onPreExecute();
    }

    /**
     * Builds the request with upper-case keys, posts it and parses the reply. It returns null and
     * leaves the outcome in statusCode and pinVerified.
     */
    private Void verifyPinCode() {
        requestJson = new JSONObject();
        imei = AppUtilities.deviceImei((Context) activity.activity);
        imsi = AppUtilities.imsiOrRegistered(activity.activity);
        mcc = AppUtilities.simMcc((Context) activity.activity);
        mnc = AppUtilities.simMnc((Context) activity.activity);
        String pushId = AppUtilities.getPrefString(activity.activity, "pushId");

        try {
            requestJson.put("MCC", mcc);
            requestJson.put("MNC", mnc);
            requestJson.put("HANDSET", AppConstants.handsetType);
            requestJson.put("IMEI", imei);
            requestJson.put("IMSI", imsi);
            requestJson.put("MO", activity.mobileNumber);
            requestJson.put("APPID", "1");
            requestJson.put("VERSION", AppUtilities.appVersionName((Context) activity.activity));
            requestJson.put("PINCODE", pinCode);
            requestJson.put("PUSH", pushId);

            requestUrl = new StringBuilder(String.valueOf(AppConstants.securityUrl)).append("VerifyPinCode").toString();
            responseText = client.post(requestUrl, requestJson);

            // hasStatusCode is also checked because getString, unlike optString, throws
            // JSONException on a missing key, and the catch below would only log it.
            if (!responseText.equals("error")
                    && AppUtilities.isValidJson(responseText)
                    && AppUtilities.hasStatusCode(responseText)) {
                responseJson = new JSONObject(responseText);
                statusCode = responseJson.getString("STATUSCODE");
                if (statusCode.equals("1"))
                    pinVerified = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    final NabzSendingSmsActivity activity;
    private HttpRequester client;
    private String imei;
    private String imsi;
    private String mcc;
    private String mnc;
    Dialog progressDialog;
    private JSONObject requestJson;
    String requestUrl;
    private JSONObject responseJson;
    private String responseText;
    boolean pinVerified;
    private String statusCode;
    int counter;
    String pinCode;
}
