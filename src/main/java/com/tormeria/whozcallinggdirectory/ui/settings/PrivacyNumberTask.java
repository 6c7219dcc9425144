/*
 * Sends the user's number-privacy choice to the server and applies the reply. onPreExecute creates
 * the HTTP helper and a progress dialog. doInBackground posts device and SIM identifiers with the
 * chosen status to ChangeNumberPrivacy and reads STATUSCODE from the reply. onPostExecute acts on
 * the result on the UI thread. On success it stores two privacy preferences and finishes the
 * activity; codes -1313 and -1414 hand a fresh task to shared handlers, -1212 reports the user as
 * not registered, and any other result sends an error report and shows an error dialog.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
final class PrivacyNumberTask extends AsyncTask<Void, Void, Void> {
    Dialog progressDialog;
    private HttpRequester httpHelper;
    private JSONObject params;
    String requestUrl;
    /**
     * This stays "" until the POST returns; both "" and "error" count as no usable reply.
     */
    private String responseText = "";
    String privacyStatus;
    final PrivacyNumberAcitivity activity;
    Dialog errorDialog;

    private JSONObject response;
    /**
     * This stays "0" unless a parsed reply carries STATUSCODE, so a failed request falls to the
     * error-dialog branch in onPostExecute.
     */
    private String statusCode = "0";
    /**
     * Set only when STATUSCODE is exactly "1"; onPostExecute checks it before any status code.
     */
    boolean succeeded = false;
    int retries = 0;

    public PrivacyNumberTask(PrivacyNumberAcitivity activity, String privacy) {
        this.activity = activity;
        this.privacyStatus = privacy;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        // The null check covers cancellation before onPreExecute has created the helper.
        cancel(true);
        if (httpHelper != null) {
            httpHelper.close();
        }
    }

    @Override
    protected void onPreExecute() {
        httpHelper = new HttpRequester();
        progressDialog = new Dialog(activity.activity, R.style.NewDialog);
        // Back presses and outside touches cannot close the dialog, so the user waits for the
        // reply.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(activity.activity.getLayoutInflater().inflate(R.layout.progressbar_view, null));
        progressDialog.setOnCancelListener(new PrivacyTaskCancelListener(this));
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return requestPrivacyStatus();
    }

    @Override
    protected void onCancelled(Void result) {
        super.onCancelled(result);

        cancel(true);

        if (httpHelper != null) {
            httpHelper.close();
        }
    }

    /**
     * Builds the request body from stored preferences and device values and posts it. It returns
     * null because the results reach onPostExecute through fields.
     */
    private Void requestPrivacyStatus() {
        params = new JSONObject();
        try {
            params.put("MCC", AppUtilities.getPrefString(activity.activity, "MCC"));
            params.put("MNC", AppUtilities.simMnc((Context) activity.activity));
            params.put("HANDSET", AppConstants.handsetType);
            params.put("IMEI", AppUtilities.deviceImei((Context) activity.activity));
            params.put("IMSI", AppUtilities.getPrefString(activity.activity, "IMSI_REG"));
            params.put("MO", AppUtilities.getPrefString(activity.activity, "MO"));
            params.put("VERSION", AppUtilities.appVersionName((Context) activity.activity));
            params.put("PRIVACYMOSTATUS", privacyStatus);
            requestUrl = AppConstants.securityUrl + "ChangeNumberPrivacy";
            responseText = httpHelper.post(requestUrl, params);
            // Parsing happens only for a reply that is non-empty, not "error", valid JSON and
            // carries a status code; any other reply leaves statusCode at "0".
            if (!responseText.equals("") && !responseText.equals("error")) {
                if (AppUtilities.isValidJson(responseText) && AppUtilities.hasStatusCode(responseText)) {
                    try {
                        response = new JSONObject(responseText);
                        statusCode = response.getString("STATUSCODE");

                        if (statusCode.equals("1")) {
                            succeeded = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // The progress dialog closes before any branch runs, so a follow-up dialog never stacks on
        // top of it.
        progressDialog.dismiss();
        if (succeeded) {
            // The stored values are inverted: sending "1" stores ISPRIVACYMOENABLED "0" and
            // PRIVACYMOSTATUS "1", and sending "0" stores "1" and "0".
            if (privacyStatus.equals("1")) {
                AppUtilities.savePref(ApplicationContext.getContext(), "0", "ISPRIVACYMOENABLED");
                AppUtilities.savePref(ApplicationContext.getContext(), "1", "PRIVACYMOSTATUS");
            } else {
                AppUtilities.savePref(ApplicationContext.getContext(), "1", "ISPRIVACYMOENABLED");
                AppUtilities.savePref(ApplicationContext.getContext(), "0", "PRIVACYMOSTATUS");
            }
            activity.finish();
        } else if (statusCode.equals("-1313")) {
            // A new task with the same status is built because an AsyncTask instance can execute
            // only once; the handler receives it along with the raw reply.
            PrivacyNumberTask newTask = new PrivacyNumberTask(activity, privacyStatus);
            AppUtilities.handleServerResponse(activity.activity, responseText, newTask);
        } else if (statusCode.equals("-1212")) {
            AppUtilities.showNotRegisteredDialog(activity.activity);
        } else if (statusCode.equals("-1414")) {
            PrivacyNumberTask newTask = new PrivacyNumberTask(activity, privacyStatus);
            AppUtilities.checkRegistration(activity.activity, newTask);
        } else {
            // Any other code, including the default "0" left by a failed request, reports the
            // request and reply and then shows the error dialog.
            AppUtilities.sendErrorReport(requestUrl, params, responseText);

            errorDialog = new Dialog(activity.activity, R.style.ThemeDialogCustom);
            View content = activity.activity.getLayoutInflater().inflate(
                    R.layout.custom_inform_dialog, null);
            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errorDialog.setContentView(content);
            TextView dlgTitle = (TextView) content.findViewById(R.id.dialogTitle);
            dlgTitle.setText(activity.activity.getResources().getString(R.string.ErrorLabel));
            TextView dlgText = (TextView) content.findViewById(R.id.dialogText);
            dlgText.setText(activity.activity.getResources().getString(R.string.ErrorLabel));
            LinearLayout okLayout = (LinearLayout) content.findViewById(R.id.okLayout);
            TextView ok = (TextView) content.findViewById(R.id.ok);
            ok.setText(activity.activity.getResources().getString(R.string.TryAgain));
            dlgTitle.setTypeface(FontLoader.getSemiboldFont(activity.activity));
            dlgText.setTypeface(FontLoader.getLightFont(activity.activity));
            ok.setTypeface(FontLoader.getSemiboldFont(activity.activity));
            okLayout.setOnClickListener(new ErrorDialogOkListener(this));
            errorDialog.show();
        }
    }
}
