package com.tormeria.whozcallinggdirectory.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the RequestMo endpoint for the hidden number of a looked-up user (IDSERVER). The reply
 * carries the user's remaining quota (NBOFREQUEST), which is saved to the preference the premium
 * gate reads. A reply with REQUESTEDMO is broadcast as ACTION_SHOW_RESULT; status codes 1, 800 and
 * 900 are broadcast as MO_REQUESTED with STATUS and STATUS_TEXT. When started from the premium
 * screen, ACTION_FINISH_PREMIUM closes it afterwards.
 */
@SuppressLint("NewApi")
public final class MoRequestTask extends AsyncTask<Void, Void, Void> {

	private Activity activity;

	private HttpRequester client;

	String idServer, isShow, chatFlag;

	boolean fromPremium;

	String requestUrl = "";

	Dialog progressDialog;

	private String statusCode = "", statusDescription = "", response = "error";

	private String requestedMo = "", username = "";

	private JSONObject requestJson;

	public MoRequestTask(Activity activity, String idServer, String isShow,
			boolean fromPremium, String chatFlag) {
		this.activity = activity;
		this.client = new HttpRequester();
		this.idServer = idServer;
		this.isShow = isShow;
		this.fromPremium = fromPremium;
		this.chatFlag = chatFlag;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		if (client != null)
			client.close();
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = new Dialog(activity, R.style.NewDialog);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setContentView(activity.getLayoutInflater().inflate(
				R.layout.progressbar_view, null));
		progressDialog.show();
		super.onPreExecute();
	}

	@Override
	protected final Void doInBackground(Void... params) {
		requestJson = new JSONObject();
		try {
			requestJson.put("MO", AppUtilities.getPrefString(activity, "MO"));
			requestJson.put("MCC", AppUtilities.getPrefString(activity, "MCC"));
			requestJson.put("MNC", AppUtilities.getPrefString(activity, "MNC"));
			requestJson.put("HANDSET", AppConstants.handsetType);
			requestJson.put("IMEI", AppUtilities.deviceImei(activity));
			requestJson.put("IMSI", AppUtilities.getPrefString(activity, "IMSI_REG"));
			requestJson.put("VERSION", AppUtilities.appVersionName(activity));
			requestJson.put("APPID", "1");
			requestJson.put("IDSERVER", idServer);
			requestJson.put("ISHOW", isShow);
			requestJson.put("ISCHAT", chatFlag);

			requestUrl = AppConstants.securityUrl + "RequestMo";
			response = client.post(requestUrl, requestJson);

			if (!response.equals("error") && AppUtilities.isValidJson(response)) {
				JSONObject responseJson = new JSONObject(response);
				// The quota comes with every reply the server could answer.
				if (responseJson.has("NBOFREQUEST")) {
					AppUtilities.savePref(activity, responseJson.getString("NBOFREQUEST"), "NBOFREQUEST");
				}
				if (AppUtilities.hasStatusCode(response)) {
					statusCode = responseJson.getString("STATUSCODE");
					statusDescription = responseJson.optString("STATUSDESCRIPTION");
				} else {
					requestedMo = responseJson.getString("REQUESTEDMO");
					username = responseJson.optString("USERNAME");
					// Numbers come without "+", like the search results.
					if (!requestedMo.equals("") && !requestedMo.equals("0") && !requestedMo.startsWith("+")) {
						requestedMo = "+" + requestedMo;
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

		if (response.equals("error") || !AppUtilities.isValidJson(response)) {
			AppUtilities.sendReportA(requestUrl, requestJson, response);
			Toast.makeText(activity, R.string.ErrorLabel, Toast.LENGTH_LONG).show();

		} else if (!AppUtilities.hasStatusCode(response)) {
			if (!requestedMo.equals("")) {
				Intent intent = new Intent("ACTION_SHOW_RESULT");
				Bundle bundle = new Bundle();
				bundle.putString("REQUESTEDMO", requestedMo);
				bundle.putString("USERNAME", username);
				intent.putExtra("DATA", bundle);
				activity.sendBroadcast(intent);
				finishPremium();
			} else {
				AppUtilities.sendReportA(requestUrl, requestJson, response);
			}

		} else if (statusCode.equals("1") || statusCode.equals("800") || statusCode.equals("900")) {
			Intent intent = new Intent("MO_REQUESTED");
			intent.putExtra("STATUS", statusCode);
			intent.putExtra("STATUS_TEXT", statusDescription);
			activity.sendBroadcast(intent);
			finishPremium();

		} else if (statusCode.equals("-1313")) {
			// An AsyncTask runs only once, so the retry gets a fresh copy.
			AppUtilities.handleServerResponse(activity, response,
					new MoRequestTask(activity, idServer, isShow, fromPremium, chatFlag));

		} else if (statusCode.equals("-1212") || statusCode.equals("100")) {
			AppUtilities.showNotRegisteredDialog(activity);

		} else if (statusCode.equals("-1414")) {
			AppUtilities.checkRegistration(activity,
					new MoRequestTask(activity, idServer, isShow, fromPremium, chatFlag));

		} else {
			AppUtilities.sendReportA(requestUrl, requestJson, response);
			Toast.makeText(activity, statusDescription.equals("") ? activity.getString(R.string.ErrorLabel) : statusDescription,
					Toast.LENGTH_LONG).show();
		}
	}

	/** The premium screen has done its part once the request is answered. */
	private void finishPremium() {
		if (fromPremium) {
			activity.sendBroadcast(new Intent("ACTION_FINISH_PREMIUM"));
		}
	}
}
