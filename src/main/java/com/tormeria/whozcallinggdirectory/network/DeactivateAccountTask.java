package com.tormeria.whozcallinggdirectory.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.ui.reg.StartUp_Activity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks DeactivateAccount to close the user's account. On STATUSCODE "1" the device is reset the
 * same way as a forced logout (LogoutClickListener): prefs, picture and tables are cleared and
 * the start-up screen opens on a new task.
 */
public final class DeactivateAccountTask extends AsyncTask<Void, Void, Void> {

	private HttpRequester httpClient = new HttpRequester();
	private Activity activity;
	private JSONObject requestParams;
	String requestUrl;
	private String response = "error";
	private String statusCode = "";
	private String statusDescription = "Error";
	Dialog progressDialog;

	public DeactivateAccountTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = new Dialog(activity, R.style.NewDialog);
		progressDialog.setCancelable(false);
		progressDialog.setContentView(activity.getLayoutInflater().inflate(R.layout.progressbar_view, null));
		progressDialog.show();
		super.onPreExecute();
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
			requestParams.put("MO", AppUtilities.getPrefString(activity, "MO"));
			requestUrl = AppConstants.securityUrl + "DeactivateAccount";
			response = httpClient.post(requestUrl, requestParams);
			if (AppUtilities.isValidJson(response) && AppUtilities.hasStatusCode(response)) {
				JSONObject responseJson = new JSONObject(response);
				statusCode = responseJson.getString("STATUSCODE");
				statusDescription = responseJson.optString("STATUSDESCRIPTION", statusDescription);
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
		if (statusCode.equals("1")) {
			File file = new File(Environment.getExternalStorageDirectory() + "/" + AppConstants.folderPath
					+ "profile_pic_" + AppUtilities.getPrefString(activity, "MO") + ".jpg");
			if (file.exists()) {
				file.delete();
			}
			AppUtilities.clearPrefs(activity);
			AppUtilities.savePref(activity, "", "IMSI_REG");
			AppUtilities.savePref(activity, "", "realimsi");
			AppUtilities.savePref(activity, "", "proceedoredit");
			AppUtilities.savePref(activity, "", "MO");
			AppUtilities.savePref(activity, "", AppConstants.tempKey);
			AppUtilities.savePref(activity, "", "SEND_SMS_TEXT");
			AppUtilities.savePref(activity, "0", "STEP_REG_SHARE_CONTACTS");
			AppUtilities.savePref(activity, "0", "STEP_REG_PROFILE");
			AppUtilities.savePref(activity, "0", "step_reg_complete");
			AppUtilities.savePref(activity, "0", "STEP_REG_DISCLAIMER");
			AppUtilities.savePref(activity, "0", "step_reg_done");
			AppUtilities.savePref(activity, "", "BAN");
			AppUtilities.savePref(activity, "", "KEY");
			AppUtilities.savePref(activity, "", "FORCE");
			AppUtilities.savePref(activity, "", "KEY_FORCE_VERSION");
			AppUtilities.savePref(activity, "", "KEYUPDATE");
			DatabaseHelper.getInstance().clearAllTables();
			Intent intent = new Intent(activity, StartUp_Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
			activity.finish();
		} else if (statusCode.equals("-1313")) {
			AppUtilities.handleServerResponse(activity, response, new DeactivateAccountTask(activity));
		} else if (statusCode.equals("-1212")) {
			AppUtilities.showNotRegisteredDialog(activity);
		} else if (statusCode.equals("-1414")) {
			AppUtilities.checkRegistration(activity, new DeactivateAccountTask(activity));
		} else {
			AppUtilities.sendReportA(requestUrl, requestParams, response);
			Toast.makeText(activity, statusDescription, Toast.LENGTH_SHORT).show();
		}
	}
}
