/*
 * Posts a CHANGELINK request on a background thread, carrying the SIM network codes, device
 * identifiers and app version. It shows no dialog and does not handle the reply. The URL and the
 * raw reply are left in changeLinkUrl and changeLinkResponse.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public final class ChangeLinkTask extends AsyncTask<Void, Void, Void> {

	private Context context;

	String changeLinkUrl;
	String changeLinkResponse;

	private HttpRequester httpClient;

	private JSONObject requestParams;

	public ChangeLinkTask(Context context) {
		this.context = context;
		httpClient = new HttpRequester();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final Void doInBackground(Void... params) {
		return requestChangeLink();
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
	}

	/**
	 * Builds the parameters and posts them. A JSONException while filling them is printed, and the
	 * post is skipped because it follows the puts in the same try. Returns null as the Void
	 * result.
	 */
	private Void requestChangeLink() {
		requestParams = new JSONObject();
		String imei = AppUtilities.deviceImei(context);

		String imsi = AppUtilities.getPrefString(context, "IMSI_REG");
		String mobileOperator = AppUtilities.getPrefString(context, "MO");

		try {
			requestParams.put("MCC", AppUtilities.getPrefString(context, "MCC"));
			requestParams.put("MNC", AppUtilities.getPrefString(context, "MNC"));
			requestParams.put("HANDSET", AppConstants.handsetType);
			requestParams.put("IMEI", imei);
			requestParams.put("IMSI", imsi);
			// BBPIN is always sent as "0".
			requestParams.put("BBPIN", "0");
			requestParams.put("MO", mobileOperator);
			requestParams.put("APPID", "1");
			requestParams.put("VERSION",
					AppUtilities.appVersionName(context));

			changeLinkUrl = AppConstants.securityUrl + "CHANGELINK";

			changeLinkResponse = httpClient.post(changeLinkUrl,
					requestParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
