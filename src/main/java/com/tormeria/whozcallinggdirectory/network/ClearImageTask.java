package com.tormeria.whozcallinggdirectory.network;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks ClearImage to drop the user's picture. On STATUSCODE "1" the local copies of the picture are
 * deleted and "set_empty_image" is broadcast, so the open profile screen shows the placeholder;
 * "Update_profile" refreshes the side menu.
 */
public final class ClearImageTask extends AsyncTask<Void, Void, Void> {

	private HttpRequester httpClient = new HttpRequester();
	private Activity activity;
	private String mobileNumber;
	private JSONObject requestParams;
	String requestUrl;
	private String response = "error";
	private String statusCode = "";
	private String statusDescription = "Error";

	public ClearImageTask(Activity activity, String mobileNumber) {
		this.activity = activity;
		this.mobileNumber = mobileNumber;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		httpClient.close();
	}

	@Override
	protected final Void doInBackground(Void... params) {
		requestParams = new JSONObject();
		try {
			requestParams.put("APPID", "1");
			requestParams.put("MCC", AppUtilities.getPrefString(activity, "MCC"));
			requestParams.put("MNC", AppUtilities.getPrefString(activity, "MNC"));
			requestParams.put("HANDSET", AppConstants.handsetType);
			requestParams.put("IMEI", AppUtilities.deviceImei(activity));
			requestParams.put("IMSI", AppUtilities.getPrefString(activity, "IMSI_REG"));
			requestParams.put("MO", mobileNumber);
			requestUrl = AppConstants.securityUrl + "ClearImage";
			response = httpClient.post(requestUrl, requestParams);
			if (AppUtilities.isValidJson(response) && AppUtilities.hasStatusCode(response)) {
				JSONObject responseJson = new JSONObject(response);
				statusCode = responseJson.getString("STATUSCODE");
				statusDescription = responseJson.optString("STATUSDESCRIPTION", statusDescription);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (statusCode.equals("1")) {
			File file = new File(Environment.getExternalStorageDirectory() + "/" + AppConstants.folderPath
					+ "profile_pic_" + mobileNumber + ".jpg");
			if (file.exists()) {
				file.delete();
			}
			// The copies PhotoUploadTask kept with AppUtilities.saveBitmap (file "<key>.png").
			activity.deleteFile("profile_pic_" + mobileNumber + ".png");
			activity.deleteFile(AppUtilities.getPrefString(activity, "userId") + ".png");
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (statusCode.equals("1")) {
			activity.sendBroadcast(new Intent("set_empty_image"));
			activity.sendBroadcast(new Intent("Update_profile"));
		} else if (statusCode.equals("-1313")) {
			AppUtilities.handleServerResponse(activity, response, new ClearImageTask(activity, mobileNumber));
		} else if (statusCode.equals("-1212")) {
			AppUtilities.showNotRegisteredDialog(activity);
		} else if (statusCode.equals("-1414")) {
			AppUtilities.checkRegistration(activity, new ClearImageTask(activity, mobileNumber));
		} else {
			AppUtilities.sendReportA(requestUrl, requestParams, response);
			Toast.makeText(activity, statusDescription, Toast.LENGTH_SHORT).show();
		}
	}
}
