/*
 * Sends one block or unblock request for a phone number to the server as an AsyncTask, and copies
 * a successful result into the local blocked-user tables. onPreExecute shows a progress dialog.
 * doInBackground builds the JSON request, picks the endpoint from mode and unblock, posts it and
 * parses the status fields into this object's fields. onPostExecute then acts on statusCode on the
 * UI thread. Success updates DatabaseHelper and broadcasts ACTION_UPDATE_BLOCK; some failure codes
 * hand a fresh copy of the task to AppUtilities, and others show an error dialog whose OK and
 * cancel actions are wired through the two listener classes.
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
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public final class BlockRequestTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Kept as a field so onCancelled can close it and abort a post still in progress.
	 */
	private HttpRequester httpClient;

	private JSONObject responseJson;
	/**
	 * Held after doInBackground so onPostExecute can pass the sent parameters to sendReportA,
	 * together with action and the response.
	 */
	private JSONObject requestParams;

	private String unblock_number, unblock_status, unblock_imageurl, unblock_name;
	private boolean unblock;

	private Activity activity;

	/**
	 * Full endpoint URL, set in doInBackground; stays empty until then.
	 */
	String action;

	DatabaseHelper contactStore;

	private String response;

	Dialog progressDialog;
	/**
	 * Created only by showErrorDialog and dismissed by BlockDialogOkListener; null before an error
	 * is shown.
	 */
	Dialog errorDialog;

	/**
	 * Stays empty when the response has no status code; onPostExecute then passes valid JSON
	 * straight to applyBlockResult.
	 */
	private String statusCode = "";
	/**
	 * These start as "Error" so the error dialog still has text when nothing could be parsed.
	 */
	private String statusText = "Error";
	private String statusDescription = "Error";
	private String statusDescriptionAr = "Error";
	
	/**
	 * 0 selects the Block/Unblock endpoints and blocked-user table calls; any other value selects
	 * the call-blocking endpoints and table calls.
	 */
	int mode = 0;
	String friendAppId = "";

	public BlockRequestTask(Activity activity, String number, String local_name,
			String status, String image_url, boolean unblock, int mode, String friendAppId) {
		this.action = "";
		this.activity = activity;

		contactStore = DatabaseHelper.getInstance();

		httpClient = new HttpRequester();

		this.unblock_number = number;
		this.unblock = unblock;
		this.unblock_name = local_name;
		this.unblock_status = status;
		this.unblock_imageurl = image_url;
		this.mode = mode;
		this.friendAppId = friendAppId;
	}

	/**
	 * Framework callback after cancellation; closes the HTTP client, then requests cancellation
	 * with interruption of the worker thread.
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
	 * Also called directly by BlockDialogCancelListener, so closing the client here is what stops
	 * a running post in that case.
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
		progressDialog = new Dialog(activity, R.style.NewDialog);
		// Back press and outside taps cannot close it, so the user cannot dismiss it while the
		// request runs.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setContentView(activity.getLayoutInflater().inflate(
				R.layout.progressbar_view, null));
		progressDialog
				.setOnCancelListener(new BlockDialogCancelListener(this));
		progressDialog.show();
		super.onPreExecute();
	}

	@Override
	protected final Void doInBackground(Void... params) {
		requestParams = new JSONObject();
		try {
			requestParams.put("KEY", "1");
			requestParams.put("MCC",
					AppUtilities.getPrefString(activity, "MCC"));
			requestParams.put("MNC",
					AppUtilities.getPrefString(activity, "MNC"));
			requestParams.put("HANDSET", AppConstants.handsetType);
			requestParams.put("IMEI", AppUtilities.deviceImei((Context) activity));
			requestParams.put("IMSI",
					AppUtilities.getPrefString(activity, "IMSI_REG"));
			requestParams.put("BLOCK", unblock_number);
			requestParams.put("MO",
					AppUtilities.getPrefString(activity, "MO"));
			requestParams.put("APPID", "1");
			requestParams.put("FRIENDAPPID", friendAppId);
			// Example: mode 0 with unblock true posts to securityUrl + "Unblock"; mode 1 with
			// unblock false posts to securityUrl + "BlockCalls".
			if (mode == 0) {
				if (!unblock) {
					action = AppConstants.securityUrl + "Block";
				} else {
					action = AppConstants.securityUrl + "Unblock";
				}
			} else {
				if (!unblock) {
					action = AppConstants.securityUrl + "BlockCalls";
				} else {
					action = AppConstants.securityUrl + "UnblockCalls";
				}
			}

			response = httpClient.post(action, requestParams);

			// A result equal to "error" skips parsing; any other text is parsed only if it is
			// valid JSON with a status code.
			if (!response.equals("error")) {
				if (AppUtilities.isValidJson(response)
						&& AppUtilities.hasStatusCode(response)) {
					try {
						responseJson = new JSONObject(response);
						// Fields are read in order, so a missing STATUS or description leaves
						// statusCode set and the later fields at their defaults.
						statusCode = responseJson.getString("STATUSCODE");
						statusText = responseJson.getString("STATUS");
						statusDescription = responseJson
								.getString("STATUSDESCRIPTION");
						statusDescriptionAr = responseJson
								.getString("STATUSDESCRIPTIONAR");
						if (statusCode.equals("1")) {

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		progressDialog.dismiss();

		// A response other than "error" that is not valid JSON matches no branch, so only the
		// progress dialog is closed.
		if (!response.equals("error")) {
			if (AppUtilities.isValidJson(response)) {
				if (statusCode.equals("")) {
					applyBlockResult(response);
				} else if (statusCode.equals("1")) {
					// For call blocking, a success writes the task's own values directly without
					// reading BLOCKEDUSERS, and also saves KEY_BLOCKED_CALLS.
					if (mode == 1) {
						if (unblock)
							contactStore.removeBlockedCallUser(unblock_number);
						else
							contactStore.insertBlockedCallUser(unblock_number, unblock_name, unblock_status, unblock_imageurl, friendAppId);
						AppUtilities.savePref(activity, "1", "KEY_BLOCKED_CALLS");
						Intent updateContactList = new Intent(
								"ACTION_UPDATE_BLOCK");
						// isBlock carries unblock as text, so it is "true" after an unblock.
						updateContactList.putExtra("isBlock", unblock + "");
						activity.sendBroadcast(updateContactList);
					} else {
						applyBlockResult(response);
					}
				} else {
					if (statusCode.equals("-1313")) {
						// An AsyncTask can execute only once, so a new task with the same
						// arguments is handed over for any retry.
						BlockRequestTask blockRequestTask = new BlockRequestTask(
								activity, unblock_number, unblock_name,
								unblock_status, unblock_imageurl, unblock, mode, friendAppId);
						AppUtilities.handleServerResponse(activity, response,
								blockRequestTask);
					} else if (statusCode.equals("-1212")) {
						AppUtilities.showNotRegisteredDialog(activity);
					} else if (statusCode.equals("-1414")) {
						BlockRequestTask blockRequestTask = new BlockRequestTask(
								activity, unblock_number, unblock_name,
								unblock_status, unblock_imageurl, unblock, mode, friendAppId);
						AppUtilities.checkRegistration(activity,
								blockRequestTask);
					} else {
						// Unknown status codes are reported along with the request and response
						// before the error dialog shows.
						AppUtilities.sendReportA(action, requestParams, response);
						showErrorDialog();
					}
				}
			}
		} else {
			AppUtilities.sendReportA(action, requestParams, response);
			showErrorDialog();
		}
	}

	/**
	 * Starts from the task's values and overwrites them with each BLOCKEDUSERS entry, so the last
	 * entry wins: with entries for numbers A and B, name, status, imgUrl and blnumber all come
	 * from B. A missing array or field stops the loop, keeping whatever was read before it.
	 */
	private void applyBlockResult(String response) {
		String name = unblock_name;
		String status = unblock_status;
		String imgUrl = unblock_imageurl;
		String blnumber = unblock_number;
		JSONArray array;
		try {
			JSONObject jsonObject = new JSONObject(response);
			array = jsonObject.getJSONArray("BLOCKEDUSERS");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jobject = array.getJSONObject(i);
				name = jobject.getString("NAME");
				status = jobject.getString("STATUS");
				imgUrl = jobject.getString("IMAGEURL");
				blnumber = jobject.getString("BLOCK");
			}
		} catch (Exception exception) {
			// the values given to the task are used instead
		}
		// In mode 0 the row is keyed by unblock_number even when the response named another
		// number; only the call-blocking branch uses blnumber.
		if (mode == 0) {
			if (!unblock) {
				// KEY_BLOCKED is set only when blocking, never on unblock.
				AppUtilities.savePref(activity, "1",
						"KEY_BLOCKED");
				contactStore
						.insertBlockedUser(unblock_number, name, status,
								imgUrl, friendAppId);
			} else {
				contactStore.removeBlockedUser(unblock_number);
			}
			Intent updateContactList = new Intent(
					"ACTION_UPDATE_BLOCK");
			updateContactList.putExtra("isBlock", unblock + "");
			activity.sendBroadcast(updateContactList);
		} else {
			if (!unblock) {
				contactStore.insertBlockedCallUser(
						blnumber, name, status, imgUrl, friendAppId);
			} else {
				contactStore
						.removeBlockedCallUser(blnumber);
			}
			Intent updateContactList = new Intent(
					"ACTION_UPDATE_BLOCK");
			updateContactList.putExtra("isBlock", unblock + "");
			activity.sendBroadcast(updateContactList);
		}

	}

	private void showErrorDialog() {

		errorDialog = new Dialog(activity, R.style.ThemeDialogCustom);

		View view = activity.getLayoutInflater().inflate(
				R.layout.custom_inform_dialog, null);
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		errorDialog.setContentView(view);

		TextView dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);
		dialogTitle.setText(activity.getResources().getString(R.string.ErrorLabel));

		TextView dialogText = (TextView) view.findViewById(R.id.dialogText);

		// An empty STATUSDESCRIPTION from the server falls back to STATUS; unparsed responses show
		// the "Error" defaults.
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

		// The Try Again button only closes the dialog; it starts no new request.
		ok.setOnClickListener(new BlockDialogOkListener(this));

		errorDialog.show();

	}

}
