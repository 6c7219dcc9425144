/*
 * Posts the first-registration request for the activity's mobile number and moves the registration
 * screen on according to the answer. onPreExecute disables sending and shows a non-cancellable
 * progress dialog. checkRegistration builds and posts the JSON body off the UI thread and leaves
 * the parsed status in fields and on the activity. onPostExecute reports the attempt, then either
 * shows the step the server named or re-enables sending, adding an error dialog for status -111.
 * regOptions decides which status counts as success and whether an SMS app is opened.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
final class CheckRegistrationTask extends AsyncTask
{

    @Override
    protected final Object doInBackground(Object... params)
    {
        return checkRegistration();
    }

    @Override
    protected final void onCancelled(Object obj)
    {
        super.onCancelled((Void) obj);
        cancel(true);
        // Closes the HttpRequester created in onPreExecute.
        if (client != null)
            client.close();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        super.onPostExecute((Void) obj);
        // Dismissal is guarded because the dialog can be null if dialog setup threw in
        // onPreExecute, where such errors are only logged.
        try
        {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        // The report is sent on every outcome, success or not. It reads MCC and MNC from
        // preferences, while the request read them from the SIM.
        JSONObject reportJson = new JSONObject();
        try
        {
            reportJson.put("MCC", AppUtilities.getPrefString(activity.activity, "MCC"));
            reportJson.put("MNC", AppUtilities.getPrefString(activity.activity, "MNC"));
            reportJson.put("HANDSET", AppConstants.handsetType);
            reportJson.put("MO", activity.mobileNumber);
            reportJson.put("APPID", "1");
            reportJson.put("IMEI", AppUtilities.deviceImei((Context) activity.activity));
            reportJson.put("IMSI", AppUtilities.imsiOrRegistered(activity.activity));
            AppUtilities.sendReportB("CUSTOM", reportJson, "SendingSmsActivity-RegistrationMethod");
        }
        catch (Exception exception1)
        {
            exception1.printStackTrace();
        }
        if (registrationSucceeded)
        {
            // Step 1 shows the waiting-for-SMS texts, stores the number under PinCodeNumber,
            // reveals the code input and submit button, and starts a new timeout thread.
            if (activity.registrationStep.equals("1"))
            {
                activity.errorText.setText(R.string.verificationErrorText);
                activity.waitingSmsText.setText(R.string.waitingSMS);
                activity.progressText1.setText(R.string.progressText1);
                AppUtilities.savePref(activity.activity, activity.mobileNumber, "PinCodeNumber");
                activity.codeInput.setVisibility(View.VISIBLE);
                activity.submitButton.setVisibility(View.VISIBLE);
                // prepareVoiceCallTimer must assign timeoutThread, because start() follows
                // directly; a Java Thread can be started only once, so each pass needs a new
                // instance.
                activity.timeoutThread = null;
                activity.prepareVoiceCallTimer();
                activity.timeoutThread.start();
            } else
            if (activity.registrationStep.equals("2"))
            {
                activity.waitingSmsText.setText(R.string.waitingCALL);
                activity.progressText1.setText(R.string.progressTextCall);
                activity.errorText.setText(R.string.verificationCallErrorText);
                activity.resendThread = null;
                activity.prepareRetryTimer();
                activity.resendThread.start();
            } else
            if (activity.registrationStep.equals("3"))
            {
                activity.enableSendButton();
                activity.smsButton.setVisibility(View.VISIBLE);
                activity.errorText.setText(R.string.verificationErrorText);
            }
            // With regOptions "2", a successful reply opens the SMS app whatever the step,
            // addressed to the send_sms_number the server returned.
            if (regOptions.equals("2"))
            {
                Uri uri = Uri.parse((new StringBuilder("smsto:")).append(activity.sendSmsNumber).toString());
                Intent intent = new Intent("android.intent.action.SENDTO", uri);
                intent.putExtra("sms_body", "Requesting registration for Acme Dialer");
                activity.startActivity(intent);
                activity.enableSendButton();
            }
        } else
        {
            // On failure, including a network error or invalid JSON where statusCode stays "0",
            // the error text is shown and sending is re-enabled; only status -111 adds a dialog.
            activity.errorText.setVisibility(View.VISIBLE);
            activity.enableSendButton();
            if (statusCode.equals("-111"))
            {
                // The dialog shows the server's STATUS text. Its button, labelled with the
                // TryAgain string, dismisses the dialog and finishes the activity through
                // DialogOkClickListener.
                errorDialog = new Dialog(activity.activity, R.style.ThemeDialogCustom);
                View view = activity.activity.getLayoutInflater().inflate(R.layout.custom_inform_dialog, null);
                errorDialog.requestWindowFeature(1);
                errorDialog.setContentView(view);
                TextView titleView = (TextView) view.findViewById(R.id.dialogTitle);
                titleView.setText(activity.activity.getResources().getString(R.string.ErrorLabel));
                TextView messageView = (TextView) view.findViewById(R.id.dialogText);
                messageView.setText(errorMessage);
                LinearLayout okLayout = (LinearLayout) view.findViewById(R.id.okLayout);
                TextView okText = (TextView) view.findViewById(R.id.ok);
                okText.setText(activity.activity.getResources().getString(R.string.TryAgain));
                titleView.setTypeface(FontLoader.getSemiboldFont(activity.activity));
                messageView.setTypeface(FontLoader.getRegularFont(activity.activity));
                okText.setTypeface(FontLoader.getSemiboldFont(activity.activity));
                okLayout.setOnClickListener(new DialogOkClickListener(this));
                errorDialog.show();
            }
        }
    }

    @Override
    protected final void onCancelled()
    {
        super.onCancelled();
        cancel(true);
        if (client != null)
            client.close();
    }

    @Override
    protected final void onPreExecute()
    {
        client = new HttpRequester();
        try
        {
            activity.disableSendButton();
            activity.errorText.setVisibility(View.GONE);
            progressDialog = new Dialog(activity.activity, R.style.NewDialog);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setContentView(activity.activity.getLayoutInflater().inflate(R.layout.progressbar_view, null));
            progressDialog.show();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        super.onPreExecute();
    }

    /**
     * Builds the request, posts it to securityUrl plus CheckFirstRegistration and parses the
     * reply. It returns null and leaves the outcome in statusCode, errorMessage and
     * registrationSucceeded, and on the activity.
     */
    private Void checkRegistration() {
        requestJson = new JSONObject();
        imei = AppUtilities.deviceImei((Context) activity.activity);
        imsi = AppUtilities.imsiOrRegistered(activity.activity);
        mcc = AppUtilities.simMcc((Context) activity.activity);
        mnc = AppUtilities.simMnc((Context) activity.activity);
        String pushId = AppUtilities.getPrefString(activity.activity, "pushId");

        try {
            requestJson.put("mcc", mcc);
            requestJson.put("mnc", mnc);
            requestJson.put("mcc_network", AppUtilities.networkMcc((Context) activity.activity));
            requestJson.put("handset", AppConstants.handsetType);
            requestJson.put("imei", imei);
            requestJson.put("imsi", imsi);
            requestJson.put("mo", activity.mobileNumber);
            requestJson.put("app_id", "1");
            requestJson.put("version", AppUtilities.appVersionName((Context) activity.activity));
            requestJson.put("push_id", pushId);
            requestJson.put("code", new StringBuilder(String.valueOf(activity.code)).toString());
            requestJson.put("reg_options", regOptions);

            requestUrl = new StringBuilder(String.valueOf(AppConstants.securityUrl)).append("CheckFirstRegistration").toString();
            responseText = client.post(requestUrl, requestJson);

            // A reply of "error", or anything that is not valid JSON, leaves every outcome field
            // at its default: statusCode "0" and success false.
            if (!responseText.equals("error") && AppUtilities.isValidJson(responseText)) {
                responseJson = new JSONObject(responseText);
                // optString returns an empty string for a missing key, so a reply that carries
                // STATUSCODE instead of status_code still yields a code; if both are missing the
                // code stays empty.
                statusCode = responseJson.optString("status_code");
                if (statusCode.equals(""))
                    statusCode = responseJson.optString("STATUSCODE");
                errorMessage = responseJson.optString("STATUS");
                String pincodeSms = responseJson.optString("pincode_sms");
                String pincodeLength = responseJson.optString("pincode_length");
                activity.sendSmsNumber = responseJson.optString("send_sms_number");
                activity.registrationStep = responseJson.optString("registration_step", "0");

                // The success code depends on the option: "2" needs 12, and any other option needs
                // 11 and also stores pincode_sms and pincode_length in preferences.
                if (regOptions.equals("2")) {
                    if (statusCode.equals("12"))
                        registrationSucceeded = true;
                } else {
                    if (statusCode.equals("11")) {
                        registrationSucceeded = true;
                        AppUtilities.savePref(activity.activity, pincodeSms, "pincodesms");
                        AppUtilities.savePref(activity.activity, pincodeLength, "pincodelength");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    final NabzSendingSmsActivity activity;
    private HttpRequester client;
    Dialog errorDialog;
    String errorMessage = "";
    private String imei;
    private String imsi;
    private String mcc;
    private String mnc;
    /**
     * "2" means success is status 12 and an SMS app is opened; any other value, such as the "1"
     * sent by ResendCodeClickListener, expects status 11.
     */
    private String regOptions = "";
    private JSONObject requestJson;
    String requestUrl;
    private JSONObject responseJson;
    private String responseText = "";
    boolean registrationSucceeded = false;
    Dialog progressDialog;
    private String statusCode = "0";
    int counter = 0;

    public CheckRegistrationTask(NabzSendingSmsActivity activity, String regOptions)
    {
        this.activity = activity;
        this.regOptions = regOptions;
    }
}
