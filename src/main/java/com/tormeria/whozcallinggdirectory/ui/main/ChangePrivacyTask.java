/*
 * Sends the chosen privacy status to the server's ChangeNumberPrivacy endpoint on a background
 * thread while a cancellable progress dialog is shown. onPreExecute creates the HTTP client and
 * the dialog. doInBackground builds a JSON body from saved preferences and device details, posts
 * it, and leaves the reply, status code and success flag in fields. onPostExecute reads those
 * fields, sends three special status codes to helper routines, and otherwise shows a success toast
 * or an error dialog.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

/**
 <strong>Task for change Privacy setting of the user from server.
 {@link ChangePrivacyTask} sends API request to server and changes setting for a user. 
 Based on server response shows success/failure messages to the user.
 </strong></br>

 @see MainActivity
 */
@SuppressLint("NewApi")
final class ChangePrivacyTask extends AsyncTask<Void, Void, Void> {
	/**
	 * errorDialog is kept in a field so ErrorDialogDismissListener can dismiss it later.
	 */
	Dialog progressDialog, errorDialog;
	/**
	 * Null until onPreExecute runs, which is why both cancel handlers check it before closing.
	 */
	private HttpRequester apiClient;
	private JSONObject requestParams;
	String requestUrl; 
	private JSONObject responseJson;
	/**
	 * Set only when the reply parses fully, including all three privacy fields, and its STATUSCODE
	 * is "1".
	 */
	boolean success = false;
	/**
	 * Stays "" if no reply is read, so the error path reports an empty response.
	 */
	private String response = "";
	/**
	 * Starts as "0", which matches none of the special codes, so an empty, "error", non-JSON or
	 * code-less reply leads to the error dialog.
	 */
	private String statusCode = "0";
	int attemptCount = 0;
	final MainActivity activity;
	String privacyStatus;

	public ChangePrivacyTask(MainActivity activity, String privacyStatus) {
		this.activity = activity;
		this.privacyStatus = privacyStatus;
	}

	@Override
	protected void onPreExecute() {
		apiClient = new HttpRequester();
		progressDialog = new Dialog(activity.activity, R.style.NewDialog);
		// Back cancels the dialog, and through the listener the task, but a touch outside does
		// not.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog
				.setContentView(activity.activity.getLayoutInflater().inflate(R.layout.progressbar_view, null));
		progressDialog.setOnCancelListener(new ChangePrivacyCancelListener(this));
		progressDialog.show();
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		submitPrivacy();
		return null;
	}

	private Void submitPrivacy() {
		requestParams = new JSONObject();
		try {
			// MCC, IMSI_REG and MO come from saved preferences, while MNC, IMEI and the version
			// name are read from the device or app.
			requestParams.put("MCC", AppUtilities.getPrefString(activity.activity, "MCC"));
			requestParams.put("MNC", AppUtilities.simMnc(activity.activity));
			requestParams.put("HANDSET", AppConstants.handsetType);
			requestParams.put("IMEI", AppUtilities.deviceImei(activity.activity));
			requestParams.put("IMSI", AppUtilities.getPrefString(activity.activity, "IMSI_REG"));
			requestParams.put("MO", AppUtilities.getPrefString(activity.activity, "MO"));
			requestParams.put("VERSION", AppUtilities.appVersionName(activity.activity));
			requestParams.put("PRIVACYMOSTATUS", privacyStatus);

			requestUrl = AppConstants.securityUrl + "ChangeNumberPrivacy";
			response = apiClient.post(requestUrl, requestParams);
			// The reply is parsed only if it is neither empty nor the literal "error", and only if
			// it is valid JSON with a status code.
			if (!response.equals("") && !response.equals("error")) {
				if (AppUtilities.isValidJson(response)) {
					if (AppUtilities.hasStatusCode(response)) {
						try {
							responseJson = new JSONObject(response);
							// The status code is stored before the privacy fields are read, so a
							// reply carrying only STATUSCODE still drives onPostExecute even
							// though the next getString throws and no preferences are saved.
							statusCode = responseJson.getString("STATUSCODE");
							String privacyvisible = responseJson.getString("ISPRIVACYMOVISIBLE");
							String privacyEnabled = responseJson.getString("ISPRIVACYMOENABLED");
							String statusPref = responseJson.getString("PRIVACYMOSTATUS");
							// Saved whatever the status code is, with the value first and the key
							// second; for example a "-1414" reply that carries these fields still
							// overwrites them.
							AppUtilities.savePref(ApplicationContext.getContext(),privacyvisible, "ISPRIVACYMOVISIBLE");
							AppUtilities.savePref(ApplicationContext.getContext(),privacyEnabled, "ISPRIVACYMOENABLED");
							AppUtilities.savePref(ApplicationContext.getContext(),statusPref, "PRIVACYMOSTATUS");
							if (statusCode.equals("1")) {
								success = true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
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
		// Dismissed before branching, so no branch leaves the spinner on screen.
		progressDialog.dismiss();
		if (statusCode.equals("-1313")) {
			// A fresh task with the same status is built because an AsyncTask instance can be
			// executed only once; the helper also gets the raw reply.
			ChangePrivacyTask changePrivacyTask = new ChangePrivacyTask(activity, privacyStatus);
			AppUtilities.handleServerResponse(activity.activity, response, changePrivacyTask);

		} else if (statusCode.equals("-1212")) {
			AppUtilities.showNotRegisteredDialog(activity.activity);
		}

		else if (statusCode.equals("-1414")) {
			ChangePrivacyTask changePrivacyTask = new ChangePrivacyTask(activity, privacyStatus);
			AppUtilities.checkRegistration(activity.activity, changePrivacyTask);
		} else if (success) {
			Toast.makeText(activity.activity,
					activity.activity.getResources().getString(R.string.succesfully_updated), Toast.LENGTH_SHORT).show();
		} else {

			// Shown for status "0" and for any code not handled above; the OK area only dismisses
			// this dialog.
			errorDialog = new Dialog(activity.activity, R.style.ThemeDialogCustom);
			View dialogLayout = activity.activity.getLayoutInflater().inflate(R.layout.custom_inform_dialog, null);
			errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			errorDialog.setContentView(dialogLayout);

			TextView dialogTitleTextView = (TextView) dialogLayout.findViewById(R.id.dialogTitle);
			dialogTitleTextView.setText(activity.activity.getResources().getString(R.string.ErrorLabel));
			TextView dialogMessageTextView = (TextView) dialogLayout.findViewById(R.id.dialogText);
			dialogMessageTextView.setText(activity.activity.getResources().getString(R.string.ErrorLabel));
			LinearLayout okLayout = (LinearLayout) dialogLayout.findViewById(R.id.okLayout);
			TextView buttonOk = (TextView) dialogLayout.findViewById(R.id.ok);
			buttonOk.setText(activity.activity.getResources().getString(R.string.TryAgain));
			dialogTitleTextView.setTypeface(FontLoader.getSemiboldFont(activity.activity));
			dialogMessageTextView.setTypeface(FontLoader.getLightFont(activity.activity));
			buttonOk.setTypeface(FontLoader.getSemiboldFont(activity.activity));

			okLayout.setOnClickListener(new ErrorDialogDismissListener(this));

			errorDialog.show();
			// Reports the URL, request body and raw reply after the dialog is shown.
			AppUtilities.sendReport(requestUrl, requestParams, response);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// cancel(true) also interrupts the background thread if the post is still running;
		// ChangePrivacyCancelListener calls this method directly.
		cancel(true);
		if (apiClient != null) {
			apiClient.close();
		}
	}
	@Override
	protected void onCancelled(Void result) {
		super.onCancelled(result);
		cancel(true);
		if (apiClient != null) {
			apiClient.close();
		}
	}
}
