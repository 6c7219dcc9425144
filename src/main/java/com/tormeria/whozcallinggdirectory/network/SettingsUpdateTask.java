/*
 * Sends the user's settings to the server's ChangeSettings endpoint as an AsyncTask and, on
 * success, stores them in preferences. onPreExecute shows a progress dialog. doInBackground posts
 * the flags and parses the status fields; when STATUSCODE is "1" it saves each setting and
 * broadcasts Xmpp_service.launchWakeAction. onPostExecute then broadcasts UPDATE_SETTINGS or
 * handles the failure code on the UI thread. Failures either hand a fresh copy of the task to
 * AppUtilities or show an error dialog, whose OK and cancel actions are wired through the two
 * settings listener classes.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.service.Xmpp_service;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public final class SettingsUpdateTask extends AsyncTask<Void, Void, Void> {

	private HttpRequester httpClient;

	private JSONObject responseJson;
	private JSONObject requestParams;

	private String imei;
	private String imsi;
	private String deviceId;
	private String mobileOperator;
	
	String requestUrl;

	private Activity activity;

	/**
	 * speech and showImage are not sent and are only saved locally after a success; extraFlag is
	 * only passed on to retry copies.
	 */
	private int notification, readyToChat, allowCallerId, speech, extraFlag,
	showImage, contactListShare;
	private String response;
	
	Dialog progressDialog;
	Dialog errorDialog;

	/**
	 * Stays empty unless the response is JSON with a status code.
	 */
	private String statusCode = "";
	/**
	 * The defaults keep the error dialog readable when nothing was parsed.
	 */
	private String statusText = "Error";
	private String statusDescription = "Error";
	private String statusDescriptionAr = "Error";

	public SettingsUpdateTask(Activity activity, int notification,
			int extraFlag, int readyToChat, int allowCallerId, int speech,
			int showImage, int contactListShare) {
		this.activity = activity;
		httpClient = new HttpRequester();

		this.extraFlag = extraFlag;

		this.notification = notification;
		this.readyToChat = readyToChat;
		this.allowCallerId = allowCallerId;
		this.speech = speech;
		this.showImage = showImage;
		this.contactListShare = contactListShare;
	}

	/**
	 * Framework callback after cancellation; closes the HTTP client, then requests cancellation
	 * with interruption.
	 */
	@Override
	protected final void onCancelled(Void result) {
		super.onCancelled(result);
		if (httpClient != null) {
			httpClient.close();
		}
		cancel(true);
	}

	/**
	 * Also called directly by SettingsDialogCancelListener, where closing the client is what stops
	 * a post still running.
	 */
	@Override
	protected final void onCancelled() {
		super.onCancelled();
		if (httpClient != null) {
			httpClient.close();
		}
		cancel(true);
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = new Dialog(activity,
				R.style.NewDialog);
		// Back press and outside taps cannot close it while the request runs.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setContentView(activity.getLayoutInflater()
				.inflate(R.layout.progressbar_view, null));
		progressDialog.setOnCancelListener(new SettingsDialogCancelListener(this));
		progressDialog.show();
		super.onPreExecute();
	}

	@Override
	protected final Void doInBackground(Void... params) {
		requestParams = new JSONObject();

		imei = AppUtilities.deviceImei((Context) activity);
		imsi = AppUtilities.getPrefString(activity, "IMSI_REG");
		deviceId = AppUtilities.simMnc((Context) activity);
		mobileOperator = AppUtilities.getPrefString(activity, "MO");
		try {
			requestParams.put("APPID", "1");
			requestParams.put("MCC",
					AppUtilities.getPrefString(activity, "MCC"));
			requestParams.put("MNC",
					AppUtilities.getPrefString(activity, "MNC"));
			requestParams.put("HANDSET", AppConstants.handsetType);
			requestParams.put("IMEI", imei);
			requestParams.put("IMSI", imsi);
			requestParams.put("MO", mobileOperator);
			requestParams.put("NOTIFICATION", notification + "");
			requestParams.put("LANGUAGE",
					AppUtilities.selectedLanguage(activity));
			// readyToChat goes as a JSON number, while the other flags go as strings.
			requestParams.put("ISCHAT", readyToChat);
			requestParams.put("ALLOWCALLERID", allowCallerId + "");
			requestParams.put("CONTACTLIST", contactListShare + "");

			requestUrl = AppConstants.securityUrl + "ChangeSettings";
			response = httpClient.post(requestUrl, requestParams);

			if (!response.equals("error")) {
				if (AppUtilities.isValidJson(response)
						&& AppUtilities.hasStatusCode(response)) {
					try {
						responseJson = new JSONObject(response);
						// Fields are read in order, so a missing later field leaves statusCode set
						// and the rest at their defaults. A "1" is then still seen by
						// onPostExecute even though the preference saving below was skipped.
						statusCode = responseJson.getString("STATUSCODE");
						statusText = responseJson.getString("STATUS");
						statusDescription = responseJson
								.getString("STATUSDESCRIPTION");
						statusDescriptionAr = responseJson
								.getString("STATUSDESCRIPTIONAR");
						// Saving runs on the worker thread, so preferences are written and
						// launchWakeAction is broadcast before onPostExecute closes the progress
						// dialog.
						if (statusCode.equals("1")) {
							AppUtilities.savePref(activity, readyToChat + "",
									"ISCHAT");
							
							AppUtilities.savePref(activity, notification + "",
									"NOTIFICATION");
							AppUtilities.savePref(activity, allowCallerId + "",
									"ALLOWCALLERID");
							AppUtilities.savePref(activity, speech + "",
									"SPEACH");
							AppUtilities.savePref(activity, showImage + "",
									"Show_image");
							AppUtilities.savePref(activity,
									contactListShare + "",
									"KEY_CONTACT_TO_SHARE");
							Intent broadcastIntent = new Intent(
									Xmpp_service.launchWakeAction);
							activity.sendBroadcast(broadcastIntent);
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
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		// There is no JSON check here: a non-JSON reply leaves statusCode empty and, with a
		// registered MO, reaches showErrorDialog with the "Error" text.
		if(!response.equals("error")) {
			if (statusCode.equals("1")) {
				Intent intent = new Intent("UPDATE_SETTINGS");
				activity.sendBroadcast(intent);
			} else if (AppUtilities.getPrefString(activity, "MO").equals("") || AppUtilities.getPrefString(activity, "MO").equals("0")){
				AppUtilities.showNotRegisteredDialog(activity);
			} else {
				if (statusCode.equals("-1313")) {
					// A new task with the same arguments is handed over because an AsyncTask can
					// execute only once.
					SettingsUpdateTask settingsUpdateTask = new SettingsUpdateTask(activity, notification, extraFlag, readyToChat, allowCallerId, speech, showImage, contactListShare);
					AppUtilities.handleServerResponse(activity, response, settingsUpdateTask);
				} else if (statusCode.equals("-1212")) {
					AppUtilities.showNotRegisteredDialog(activity);
				} else if (statusCode.equals("-1414")) {
					SettingsUpdateTask settingsUpdateTask = new SettingsUpdateTask(activity, notification, extraFlag, readyToChat, allowCallerId, speech, showImage, contactListShare);
					AppUtilities.checkRegistration(activity, settingsUpdateTask);
				} else {
					showErrorDialog();
				}
			}
		} else {
			showErrorDialog();
		}
	}

	/**
	 * Both error paths report the URL, parameters and response here before the dialog shows.
	 */
	private void showErrorDialog() {
		AppUtilities.sendReportA(requestUrl, requestParams, response);
		errorDialog = new Dialog(activity, R.style.ThemeDialogCustom);

		View view = activity.getLayoutInflater().inflate(
				R.layout.custom_inform_dialog, null);
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		errorDialog.setContentView(view);
		TextView dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);
		dialogTitle.setText(activity.getResources().getString(R.string.ErrorLabel));

		TextView dialogText = (TextView) view.findViewById(R.id.dialogText);

		// An empty STATUSDESCRIPTION falls back to STATUS.
		if (!statusDescription.equals("")) {
			dialogText.setText(statusDescription);
		} else {
			dialogText.setText(statusText);
		}

		LinearLayout ok = (LinearLayout) view.findViewById(R.id.okLayout);

		TextView ok_text = (TextView) view.findViewById(R.id.ok);

		ok_text.setText(activity.getResources().getString(R.string.TryAgain));

		dialogTitle.setTypeface(FontLoader.getSemiboldFont(activity));
		dialogText.setTypeface(FontLoader.getLightFont(activity));
		ok_text.setTypeface(FontLoader.getSemiboldFont(activity));

		// Try Again only closes the dialog; no request is resent.
		ok.setOnClickListener(new SettingsDialogOkListener(this));

		errorDialog.show();
	}
	
}
