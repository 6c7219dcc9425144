/*
 * Runs the first registration check for a mobile number and routes the user on from the server's
 * reply. onPreExecute shows a progress dialog the user cannot dismiss. doInBackground gathers SIM
 * and device identifiers and waits for a push id. It then posts everything as JSON and parses the
 * reply into fields of this task and of the owning NabzEnterNumber activity. onPostExecute
 * branches on the status code: 10 saves the number and moves on to the captcha or contact-sharing
 * screen, and 11 starts SMS registration. Status 12 shows the server's message, while any other
 * code, or an "error" body, sends an error report and shows a retry dialog.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public final class RegistrationTask extends AsyncTask<Void, Void, Void> {

	final NabzEnterNumber activity;
	private com.tormeria.whozcallinggdirectory.utilities.HttpRequester requestSender;
	private JSONObject responseJson;
	private String mobileNumber;
	/**
	 * These start empty so that a failed post or an unparsable reply leaves statusCode empty.
	 * onPostExecute then routes that to the error branch.
	 */
	private String responseBody = "";
	private String statusCode = "";
	private String status = "";
	/**
	 * Both descriptions default to "Error", so without a parsed reply the error dialog shows
	 * "Error" rather than status.
	 */
	private String statusDescription = "Error";
	private String statusDescriptionAr = "Error";
	private String imei, mcc, mnc, mccNetwork;
	private String imsi;
	/**
	 * retryDialog is package-visible because DismissDialogClickListener reads it to close the
	 * dialog.
	 */
	Dialog progressDialog, retryDialog;
	private JSONObject requestJson;
	/**
	 * Kept together with requestJson so that onPostExecute can pass both to the error report.
	 */
	String requestUrl;

	public RegistrationTask(final NabzEnterNumber activity, String mo) {
		this.activity = activity;
		this.mobileNumber = mo;
		this.requestSender = new com.tormeria.whozcallinggdirectory.utilities.HttpRequester();
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		// This is also reached through RegistrationCancelListener. cancel(true) interrupts a
		// worker that is still sleeping in the push-id loop, and the requester built in the
		// constructor is then closed.
		this.cancel(true);
		if (this.requestSender != null) {
			this.requestSender.close();
		}
	}

	@Override
	protected final void onCancelled(final Void result) {
		// Same teardown, for the framework callback that carries a result.
		super.onCancelled(result);
		this.cancel(true);
		if (this.requestSender != null) {
			this.requestSender.close();
		}
	}

	@Override
	protected final void onPreExecute() {

		/** Show progress dialog */
		this.progressDialog = new Dialog(NabzEnterNumber.instance, R.style.NewDialog);
		// A back press or outside touch cannot cancel this dialog, so its cancel listener fires
		// only on a programmatic cancel. Otherwise the dialog stays up until onPostExecute
		// dismisses it.
		this.progressDialog.setCancelable(false);
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.setContentView(R.layout.progressbar_view);
		this.progressDialog.setOnCancelListener(new RegistrationCancelListener(this));
		this.progressDialog.show();

		super.onPreExecute();
	}

	@Override
	protected final Void doInBackground(final Void... unused) {
		return this.checkRegistration();
	}

	@Override
	protected final void onPostExecute(final Void result) {
		// A body equal to "error" is treated as no response and skips the status checks.
		if (!responseBody.equals("error")) {
			if (this.statusCode.equals("10")) {	
				/* Registered: save the number, then go to the captcha check or to contact sharing */
				AppUtilities.savePref(NabzEnterNumber.instance, this.mobileNumber,"MO");
				AppUtilities.savePref(NabzEnterNumber.instance, this.mobileNumber, "userId");
				AppUtilities.savePref(NabzEnterNumber.instance, this.imsi, "IMSI_REG");
				AppUtilities.savePref(NabzEnterNumber.instance, "", "realimsi");
				AppUtilities.savePref(NabzEnterNumber.instance, "", "proceedoredit");

				// The captcha screen is chosen only when the reply's captcha is neither empty nor
				// "0". A JSON null was already turned into "" during parsing.
				if (!activity.captchaBase64.equals("") && !activity.captchaBase64.equals("0")) {
					Intent captcha_Intent = new Intent(NabzEnterNumber.instance,CaptchaFirstCheckActivity.class);
					Bundle details = new Bundle();
					details.putString("CAPTCHA", activity.captchaBase64);
					details.putString("MO", AppUtilities.getPrefString(NabzEnterNumber.instance, "MO"));
					captcha_Intent.putExtra("DATA", details);
					// The entry screen is finished right after the start, so pressing back does
					// not return to it.
					captcha_Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					captcha_Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					NabzEnterNumber.instance.startActivity(captcha_Intent);
					NabzEnterNumber.instance.finish();
				} else {
					AppUtilities.storeKeyFromPushId(this.activity);
					this.activity.startActivity(new Intent(this.activity, ShareContact_activity.class));
					this.activity.finish();
				}
			} else if (this.statusCode.equals("11")) {          	
				/* Start the SMS sending step */
				this.activity.startSmsRegistration();

			} else if (this.statusCode.equals("12")) { 
				// Show the server's message
				final Dialog alertDialog = new Dialog(NabzEnterNumber.instance, R.style.ThemeDialogCustom);
				View v = NabzEnterNumber.instance.getLayoutInflater().inflate(R.layout.custom_inform_dialog, null);
				alertDialog.setCancelable(true);
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				alertDialog.setContentView(v);

				TextView title = (TextView) v.findViewById(R.id.dialogTitle);
				title.setText(NabzEnterNumber.instance.getResources().getString(R.string.app_name));

				TextView body = (TextView) v.findViewById(R.id.dialogText);
				// Both localized descriptions must be non-empty to be used. Arabic locales get the
				// Arabic text and all others get the default text; failing that, the raw STATUS is
				// shown.
				if (!statusDescription.equals("") && !statusDescriptionAr.equals("")) {
					if (Locale.getDefault().getLanguage().equalsIgnoreCase("AR")) {
						body.setText(statusDescriptionAr);
					} else {
						body.setText(statusDescription);
					}
				} else {
					body.setText(status);
				}

				LinearLayout okLayout = (LinearLayout) v.findViewById(R.id.okLayout);
				TextView ok = (TextView) v.findViewById(R.id.ok);
				ok.setText(NabzEnterNumber.instance.getResources().getString(R.string.Accept));

				title.setTypeface(com.tormeria.whozcallinggdirectory.utilities.FontLoader.getSemiboldFont(NabzEnterNumber.instance));
				body.setTypeface(com.tormeria.whozcallinggdirectory.utilities.FontLoader.getLightFont(NabzEnterNumber.instance));
				ok.setTypeface(com.tormeria.whozcallinggdirectory.utilities.FontLoader.getSemiboldFont(NabzEnterNumber.instance));


				// OK clears the number field before closing, and cancelling the dialog does
				// nothing more.
				okLayout.setOnClickListener(new ClearInputClickListener(this, alertDialog));
				alertDialog.setOnCancelListener(new NoOpCancelListener(this));

				alertDialog.show();


			} else {
				/* Server replied registration error */
				AppUtilities.sendErrorReport(this.requestUrl, this.requestJson, this.responseBody);
				showErrorDialog();
			}
		} else {
			/* Server is not responding */ 
			AppUtilities.sendErrorReport(this.requestUrl, this.requestJson, this.responseBody);
			showErrorDialog();
		}

		// Dismissed last, after any next screen or dialog has been launched.
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
		super.onPostExecute(result);
	}

	/**
	 * Runs on the worker thread. Results go into fields that onPostExecute reads, and all
	 * exceptions are printed rather than rethrown.
	 */
	private Void checkRegistration() {
		this.requestJson = new JSONObject();
		this.imei = AppUtilities.deviceImei(NabzEnterNumber.instance);
		this.imsi = AppUtilities.imsiOrRegistered(NabzEnterNumber.instance);
		this.mcc = AppUtilities.simMcc(NabzEnterNumber.instance);
		this.mnc = AppUtilities.simMnc(NabzEnterNumber.instance);
		this.mccNetwork = AppUtilities.networkMcc(NabzEnterNumber.instance);
		String pushId = AppUtilities.getPrefString(NabzEnterNumber.instance, "pushId");
		boolean gotToken = false;
		if (!pushId.equals("")) {
			gotToken = true;
		}
		// Polls for a push id with up to six register calls, each followed by a 2-second sleep and
		// a preferences check. Reaching attempt 6 only ends the loop, so in the worst case about
		// 12 seconds pass and an empty push_id is sent.
		int attempts = 0;
		while (!gotToken) {
			if (attempts == 6) {
				gotToken = true;
			} else {
				try {
					// Both GCM sender ids are passed as one comma-separated string.
					String senderKeys = AppConstants.gcmSenderId + "," + AppConstants.gcmSenderIdAlt;
					GCMRegistrar.register(NabzEnterNumber.instance, senderKeys);
					Thread.sleep(2000);
					pushId = AppUtilities.getPrefString(NabzEnterNumber.instance, "pushId");
					if (!pushId.equals("")) {
						gotToken = true;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			attempts++;
		}

		try {
			this.requestJson.put("mcc", this.mcc);
			this.requestJson.put("mnc", this.mnc);
			this.requestJson.put("mcc_network", this.mccNetwork);
			this.requestJson.put("handset", AppConstants.handsetType);
			this.requestJson.put("imei", this.imei);
			this.requestJson.put("imsi", this.imsi);
			this.requestJson.put("mo", this.mobileNumber);
			this.requestJson.put("app_id", "1");
			this.requestJson.put("version", AppUtilities.appVersionName(NabzEnterNumber.instance));
			this.requestJson.put("push_id", pushId);
			this.requestJson.put("code", this.activity.countryCode+""); // Country calling code
			this.requestJson.put("reg_options", "0");
			this.requestUrl = AppConstants.securityUrl + "CheckFirstRegistration";
			this.responseBody = this.requestSender.post(this.requestUrl, this.requestJson);

			// Only a body other than "error" that AppUtilities judges to be valid JSON is parsed.
			// Otherwise statusCode stays empty.
			if (!this.responseBody.equals("error") && AppUtilities.isValidJson(this.responseBody)) {
				String res = this.responseBody;
				try {
					this.responseJson = new JSONObject(res);
					// The status code is read from status_code, falling back to STATUSCODE when
					// that key is missing or empty.
					this.statusCode = this.responseJson.optString("status_code");
					if (statusCode.equals("")) {
						this.statusCode = this.responseJson.optString("STATUSCODE");
					}
					this.status = this.responseJson.optString("STATUS");
					this.statusDescription = this.responseJson.optString("STATUSDESCRIPTION");
					this.statusDescriptionAr = this.responseJson.optString("STATUSDESCRIPTIONAR");
					// The captcha, SMS number, registration step (default "0") and PIN details are
					// written onto the activity, not onto this task.
					this.activity.captchaBase64 = this.responseJson.optString("captcha_b64");
					// optString turns a JSON null into the text "null", so that text is mapped
					// back to empty.
					if (activity.captchaBase64.equals("null"))
						activity.captchaBase64 = "";
					activity.sendSmsNumber = this.responseJson.optString("send_sms_number");
					activity.registrationStep = this.responseJson.optString("registration_step","0");
					activity.pincodeSms = this.responseJson.optString("pincode_sms");
					activity.pincodeLength = this.responseJson.optString("pincode_length");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return null;
	}

	/** Show error dialog with the server's message */
	private void showErrorDialog() {										
		// Stored in the retryDialog field so that DismissDialogClickListener can close it. The Try
		// Again button only dismisses the dialog.
		this.retryDialog = new Dialog(NabzEnterNumber.instance, R.style.ThemeDialogCustom);

		LayoutInflater inflater = NabzEnterNumber.instance.getLayoutInflater();
		View v = inflater.inflate(R.layout.custom_inform_dialog, null);
		this.retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.retryDialog.setContentView(v);

		TextView title = (TextView) v.findViewById(R.id.dialogTitle);
		title.setText(NabzEnterNumber.instance.getResources().getString(R.string.ErrorLabel));

		TextView body = (TextView) v.findViewById(R.id.dialogText);
		// The text is chosen the same way as in the status-12 dialog.
		if (!statusDescription.equals("") && !statusDescriptionAr.equals("")) {
			if (Locale.getDefault().getLanguage().equalsIgnoreCase("AR")) {
				body.setText(statusDescriptionAr);
			} else {
				body.setText(statusDescription);
			}
		} else {
			body.setText(status);
		}

		LinearLayout okLayout = (LinearLayout) v.findViewById(R.id.okLayout);
		TextView ok = (TextView) v.findViewById(R.id.ok);
		ok.setText(NabzEnterNumber.instance.getResources().getString(R.string.TryAgain));

		title.setTypeface(com.tormeria.whozcallinggdirectory.utilities.FontLoader.getSemiboldFont(NabzEnterNumber.instance));
		body.setTypeface(com.tormeria.whozcallinggdirectory.utilities.FontLoader.getLightFont(NabzEnterNumber.instance));
		ok.setTypeface(com.tormeria.whozcallinggdirectory.utilities.FontLoader.getSemiboldFont(NabzEnterNumber.instance));
		okLayout.setOnClickListener(new DismissDialogClickListener(this));

		this.retryDialog.show();	
	}
}
