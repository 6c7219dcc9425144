/*
 * Registers the device with the server on a worker thread and, on success, stores the returned
 * profile in preferences and moves on to the next registration screen. The constructor reads the
 * stored number and creates the HTTP requester, onPreExecute shows a progress dialog, register
 * builds and posts the request and parses the reply into fields, and onPostExecute acts on those
 * fields on the UI thread. The response string carries the outcome between the two: "error" marks
 * a failed request or an unreadable profile, a reply with a status code selects one of several
 * status branches, and anything else is taken as a profile. Failures are reported through
 * AppUtilities and shown in a retry dialog.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.ui.reg.CaptchaRegActivity;
import com.tormeria.whozcallinggdirectory.ui.reg.REGProfileActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RegistrationTask extends AsyncTask<Void, Void, Void> {

	private Activity activity;
	Dialog progressDialog;
	Dialog errorDialog;
	String status;
	/**
	 * These defaults stand when no status fields are parsed: the error dialog then shows "Error",
	 * and the empty statusCode falls through to the generic error branch.
	 */
	private String statusCode = "";
	private String statusText = "Error";
	private String statusDescription = "Error";
	private String statusDescriptionAr = "Error";
	private String mobileNumber;
	private String imsi;
	private String description;
	private String imei;
	String profile;
	String isChange;
	String userName;
	String imageUrl;
	String isChat;
	String thumbUrl;
	String email;
	String birthDate;
	String location;
	String jobTitle;
	String country;
	String captcha;
	String gender;
	String hometown;
	private String appVersion;
	String street;
	String zipCode;
	String company;
	private String pushId = "";
	String website;

	private JSONObject statusJson;
	private JSONObject requestParams;
	private JSONObject registrationJson;
	private String response;
	private HttpRequester requester;
	private String mcc;
	private String mnc;

	@Override
	protected final void onCancelled(Void result) {
		super.onCancelled(result);
		// Both cancellation callbacks also close the requester.
		cancel(true);

		if (requester != null) {
			requester.close();
		}
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		// response is set in register; "error" here also covers a profile reply whose fields could
		// not all be read.
		if (!response.equals("error")) {
			if (AppUtilities.isValidJson(response)) {
				if (AppUtilities.hasStatusCode(response)) {

					// Three status codes get their own handling; branches that hand on a task
					// build a fresh one, because an AsyncTask instance can execute only once.
					if (this.statusCode.equals("-1313")) {

						AppUtilities.sendReportA(url, requestParams, response);

						RegistrationTask registrationTask = new RegistrationTask(
								activity);
						AppUtilities.handleServerResponse(activity, response,
								registrationTask);

					} else if (this.statusCode.equals("-1212")) {

						AppUtilities.showNotRegisteredDialog(activity);

					} else if (this.statusCode.equals("-1414")) {

						RegistrationTask registrationTask = new RegistrationTask(
								activity);
						AppUtilities.checkRegistration(activity,
								registrationTask);

					} else {

						AppUtilities.sendReportA(url, requestParams, response);

						showErrorDialog();

					}
				} else {

					// Reached only when every profile field was read, since any JSONException in
					// register turns response into "error"; the reply is reported, then the
					// profile and default settings are stored before navigation.
					AppUtilities.sendReportC(url, requestParams, response);
					// This ISCHAT value is replaced by the server's isChat further down.
					AppUtilities.savePref(activity, ("1"),
							"ISCHAT");
					if (!pushId.equals("") && !pushId.equals("0")) {
						AppUtilities.savePref(activity, ("1"),
							"PUSH_ID_BOOL");
					}

					// The stored password is the last four characters of the number, e.g.
					// "12345678" gives "5678"; a number shorter than four characters makes
					// substring throw.
					String xmppPass = mobileNumber.substring(
							mobileNumber.length() - 4, mobileNumber.length());
					AppUtilities.savePref(activity, xmppPass,
							AppConstants.xmppPasswordKey);

					// Removes any picture already at the profile path, so no earlier file there
					// remains.
					File file = new File(
							ProfileImageLoader.getProfilePicPath());
					if (file.exists()) {
						file.delete();
					}

					if (imageUrl != null) {
						AppUtilities.savePref(activity, imageUrl,
								AppConstants.thumbLinkKey);
					} else {
						AppUtilities.savePref(activity, "",
								AppConstants.thumbLinkKey);
					}

					AppUtilities.savePref(activity, profile, "HAVE_PROFILE");
					AppUtilities.savePref(activity, isChange, "ISCHANGE");
					AppUtilities.savePref(activity, userName, "userName");
					AppUtilities.savePref(activity, imageUrl, "IMAGEURL");
					// save profile status
					if (status.equals("0") || status.equals("")) {
						AppUtilities.savePref(activity, activity
								.getResources().getString(R.string.Available),
								"userStatus");
					} else {
						AppUtilities.savePref(activity, status, "userStatus");
					}

					AppUtilities.savePref(activity, isChat, "ISCHAT");
					AppUtilities.savePref(activity, thumbUrl, "THUMBURL");

					AppUtilities.savePref(activity, email, "EMAIL");
					AppUtilities.savePref(activity, birthDate, "BIRTHDATE");
					AppUtilities.savePref(activity, location, "LOCATION");
					AppUtilities.savePref(activity, jobTitle, "JOBTITLE");

					// COUNTRY is written only for a real value, so "" or "0" keeps any country
					// stored before.
					if (!country.equals("") && !country.equals("0")) {
						AppUtilities.savePref(activity, country,
								"COUNTRY");
					}

					AppUtilities.savePref(activity, website, "WEBSITE");
					AppUtilities.savePref(activity, street, "STREET");
					AppUtilities.savePref(activity, zipCode, "ZIPCODE");
					AppUtilities.savePref(activity, company, "COMPANY");

					// These notification, caller ID, speech, image and sync settings all start
					// switched on for the new registration.
					AppUtilities.savePref(activity, "1",
							"NOTIFICATION");
					AppUtilities.savePref(activity, "1",
							"ALLOWCALLERID");

					AppUtilities.savePref(activity, "1", "SPEACH");
					AppUtilities.savePref(activity, "1", "Show_image");
					AppUtilities.savePref(activity, "1",
							"update_phonebook");
					AppUtilities.savePref(activity, "1",
							"auto_sync_photo");
					AppUtilities.savePref(activity, "1",
							"auto_sync_addresses");

					AppUtilities.savePref(activity, gender, "GENDER");
					AppUtilities.savePref(activity, hometown, "HOMETOWN");
					AppUtilities.savePref(activity, mobileNumber,
							"userId");
					// tempKey is the number with every "+" removed, e.g. "+123" becomes "123".
					AppConstants.tempKey = mobileNumber.contains("+") ? mobileNumber.replace("+", "") : mobileNumber;
					
					AppUtilities.savePref(
							activity, ("1"),
							"STEP_REG_SHARE_CONTACTS");

					// When an IMSI was stored before registering, realimsi and proceedoredit are
					// cleared and the value is kept as IMSI_REG.
					if (!imsi.equals("")) {
						AppUtilities.savePref(activity, "", "realimsi");
						AppUtilities.savePref(activity, "", "proceedoredit");
						AppUtilities.savePref(activity, imsi, "IMSI_REG");
					}

					// Empty SIM codes leave earlier MCC and MNC preferences untouched.
					if (!mcc.equals("")) {
						AppUtilities.savePref(activity, mcc, "MCC");
					}
					if (!mnc.equals("")) {
						AppUtilities.savePref(activity, mnc, "MNC");
					}

					// A captcha of "1" goes straight to the profile screen with CASE 0 and marks
					// the captcha step done; any other value opens the captcha screen with that
					// value, clearing activities above it. Both paths finish this activity.
					if (captcha.equals("1")) {
						Intent passIntent = new Intent(
								activity, REGProfileActivity.class);
						Bundle bundle = new Bundle();
						passIntent.putExtra("DATA", bundle);
						bundle.putInt("CASE", 0);
						AppUtilities.savePref(activity, 
								"1", "STEP_REG_CAPTCHA");
						activity.startActivity(passIntent);
						activity.finish();
					} else {
						Intent passIntent = new Intent(
								activity, CaptchaRegActivity.class);
						passIntent.putExtra("CAPTCHA", captcha);
						passIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						passIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(passIntent);
						activity.finish();
					}

				}
			} else {
				AppUtilities.sendReportA(url, requestParams, response);
				showErrorDialog();
			}

		} else {
			AppUtilities.sendReportA(url, requestParams, response);
			showErrorDialog();
		}

	}

	/**
	 * The number is read at construction, so each fresh task picks up the current MO preference.
	 */
	public RegistrationTask(Activity activity) {
		this.mobileNumber = AppUtilities.getPrefString(activity,
				"MO");
		this.activity = activity;

		requester = new HttpRequester();
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		cancel(true);
		cancel(true);

		if (requester != null) {
			requester.close();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		progressDialog = new Dialog(activity, R.style.NewDialog);
		// Back press and outside touches cannot dismiss it; the cancel listener still receives
		// this task.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		progressDialog.setContentView(R.layout.progressbar_view);
		progressDialog.show();

		super.onPreExecute();
	}

	@Override
	protected final Void doInBackground(Void... arg0) {
		return register();
	}

	String url;

	/**
	 * Gathers device, SIM and app values, posts them, and leaves the outcome in response and in
	 * the status or profile fields for onPostExecute. A JSONException while building the request
	 * is only logged, so the post still goes out with the fields added up to that point.
	 */
	private Void register() {

		requestParams = new JSONObject();

		imei = AppUtilities.deviceImei(activity);
		imsi = AppUtilities.getPrefString(activity, "IMSI_REG");
		mcc = AppUtilities.simMcc(activity);
		mnc = AppUtilities.simMnc(activity);
		description = AppUtilities.deviceModelName();
		pushId = AppUtilities.getPrefString(activity,
				"pushId");
		appVersion = AppUtilities.appVersionName(activity);

		try {
			requestParams.put("KEY", "1");
			requestParams.put("MO", mobileNumber);
			requestParams.put("HANDSET", AppConstants.handsetType);
			requestParams.put("MCC", mcc);
			requestParams.put("MNC", mnc);
			requestParams.put("IMEI", imei);
			requestParams.put("IMSI", imsi);
			requestParams.put("PUSH", pushId);
			requestParams.put("DESC", description);
			requestParams.put("VERSION", appVersion);
			requestParams.put(
					"LANGUAGE",
					AppUtilities
							.selectedLanguage(activity));
			requestParams.put("APPID", "1");
			requestParams.put("OSVERSION", AppUtilities.androidVersion());

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		url = AppConstants.securityUrl
				+ "InsertRegistration";

		// The reply is compared with "error" both here and in onPostExecute.
		response = requester.post(url, requestParams);

		if (!response.equals("error")) {

			if (AppUtilities.isValidJson(response)) {
				if (AppUtilities.hasStatusCode(response)) {

					try {

						// A status reply carries only status fields; a missing key is logged and
						// leaves the remaining defaults in place.
						this.statusJson = new JSONObject(response);
						this.statusCode = statusJson.getString("STATUSCODE");
						this.statusText = statusJson.getString("STATUS");
						this.statusDescription = statusJson
								.getString("STATUSDESCRIPTION");
						this.statusDescriptionAr = statusJson
								.getString("STATUSDESCRIPTIONAR");

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					try {

						// Only the first REGISTRATION entry is read, and every key must be
						// present; a missing one turns response into "error", so onPostExecute
						// shows the error dialog instead of saving partial data.
						this.registrationJson = new JSONObject(response);
						JSONArray registrationArray = registrationJson
								.getJSONArray("REGISTRATION");

						JSONObject registrationObject = registrationArray
								.getJSONObject(0);
						this.profile = registrationObject.getString("PROFILE");
						this.isChange = registrationObject.getString("ISCHANGE");
						this.userName = registrationObject.getString("NAME");
						this.imageUrl = registrationObject
								.getString("IMAGEURL");
						this.status = registrationObject.getString("STATUS");
						this.isChat = registrationObject.getString("ISCHAT");
						this.thumbUrl = registrationObject.getString("THUMBURL");
						this.email = registrationObject.getString("EMAIL");
						this.birthDate = registrationObject
								.getString("BIRTHDATE");
						this.location = registrationObject.getString("LOCATION");
						this.jobTitle = registrationObject.getString("JOBTITLE");
						this.gender = registrationObject.getString("GENDER");
						this.hometown = registrationObject.getString("HOMETOWN");
						this.country = registrationObject.getString("COUNTRY");
						this.street = registrationObject.getString("STREET");
						this.zipCode = registrationObject.getString("ZIPCODE");
						this.website = registrationObject.getString("WEBSITE");
						this.company = registrationObject.getString("COMPANY");
						this.captcha = registrationObject.getString("CAPTCHA");

					} catch (JSONException e) {
						e.printStackTrace();
						response = "error";
					}
				}
			}

		}

		return null;
	}

	/**
	 * Shows statusDescription unless it is empty, otherwise statusText, and tapping OK hands this
	 * task to ProgressDismissListener.
	 */
	private void showErrorDialog() {
		errorDialog = new Dialog(activity,
				R.style.ThemeDialogCustom);
		LayoutInflater messageInflater = activity
				.getLayoutInflater();
		View messageView = messageInflater.inflate(
				R.layout.custom_inform_dialog, null);
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		errorDialog.setContentView(messageView);

		TextView dialogTitle = (TextView) messageView
				.findViewById(R.id.dialogTitle);
		dialogTitle.setText(activity.getResources().getString(
				R.string.ErrorLabel));

		TextView dialogText = (TextView) messageView
				.findViewById(R.id.dialogText);

		if (!statusDescription.equals(""))
			dialogText.setText(statusDescription);
		else
			dialogText.setText(statusText);

		LinearLayout okLayout = (LinearLayout) messageView
				.findViewById(R.id.okLayout);

		TextView okText = (TextView) messageView.findViewById(R.id.ok);
		okText.setText(activity.getResources().getString(
				R.string.TryAgain));

		dialogTitle.setTypeface(FontLoader.getSemiboldFont(activity));
		dialogText.setTypeface(FontLoader.getLightFont(activity));
		okText.setTypeface(FontLoader.getSemiboldFont(activity));

		okLayout.setOnClickListener(new ProgressDismissListener(this));

		errorDialog.show();
	}
}
