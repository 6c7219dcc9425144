/*
 * Sends a bad-word report to the server off the UI thread and turns the reply into a broadcast, a
 * dialog or a retry. The constructor stores the report fields and the saved mobile number, and
 * onPreExecute shows a blocking progress dialog. doInBackground posts the request and copies the
 * reply's status fields into this task. onPostExecute, back on the UI thread, dismisses the
 * progress dialog and branches on the saved status code.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public final class BadWordReportTask extends AsyncTask<Void, Void, Void> {

	String reportedName, reason, imageUrl, reportedMobile;

	private String mobileNumber;

	String requestUrl;

	Dialog progressDialog, errorDialog;

	private Activity activity;

	private HttpRequester client;

	/**
	 * These defaults remain when no reply was parsed; for a literal "error" reply statusCode stays
	 * empty and the error dialog shows "Error".
	 */
	private String statusCode = "", status = "Error",
			statusDescription = "Error",
			statusDescriptionAr = "Error", response;

	private JSONObject requestJson, responseJson;

	@Override
	protected final void onCancelled(Void result) {

		// The framework's onCancelled(Result) calls onCancelled(), so this super call already runs
		// the no-argument version below. Closing the client lets a pending post be dropped, and
		// cancel(true) requests cancellation with interruption.
		super.onCancelled(result);
		if (client != null)
			client.close();
		this.cancel(true);

	}

	@Override
	protected final void onPostExecute(Void result) {

		super.onPostExecute(result);

		progressDialog.dismiss();

		// A literal "error" reply shows the error dialog with default text. A reply that is
		// neither that nor valid JSON only dismisses the progress dialog.
		if (response.equals("error")) {

			showErrorDialog();

		} else if (AppUtilities.isValidJson(response)) {

			if (AppUtilities.hasStatusCode(response)) {

				if (statusCode.equals("-600")) {
					// Codes -600 and 1 are announced as action broadcasts to whichever receivers
					// are registered for them.
					Intent intent = new Intent("REPORT_EXIST");
					activity.sendBroadcast(intent);

				} else if (statusCode.equals("1")) {
					Intent intent = new Intent("SET_REPORT_DONE");
					activity.sendBroadcast(intent);

				} else if (statusCode.equals("-1313")) {
					// A fresh task with the same arguments is built because an AsyncTask instance
					// can execute only once. It is handed to AppUtilities for the -1313 case and,
					// below, for -1414.
					BadWordReportTask reportTask = new BadWordReportTask(
							activity, reportedName, imageUrl, reason,
							reportedMobile);
					AppUtilities.handleServerResponse(activity, response,
							reportTask);

				} else if (statusCode.equals("-1212")) {
					AppUtilities.showNotRegisteredDialog(activity);

				} else if (statusCode.equals("-1414")) {
					BadWordReportTask reportTask = new BadWordReportTask(
							activity, reportedName, imageUrl, reason,
							reportedMobile);
					AppUtilities.checkRegistration(activity, reportTask);

				} else {
					showErrorDialog();
				}

			} else {
				showErrorDialog();
			}

		}

	}

	public BadWordReportTask(Activity activity, String reportedName,
			String imageUrl, String reason, String reportedMobile) {
		this.activity = activity;
		this.client = new HttpRequester();
		this.reportedName = reportedName;
		this.imageUrl = imageUrl;
		this.reason = reason;
		// The mobile number is read from preferences here, on the constructing thread, and sent as
		// MO.
		this.mobileNumber = AppUtilities.getPrefString(this.activity,
				"MO");
		this.reportedMobile = reportedMobile;
	}

	@Override
	protected final void onCancelled() {

		super.onCancelled();
		if (client != null)
			client.close();
		this.cancel(true);

	}

	@Override
	protected final void onPreExecute() {

		// The dialog refuses back-key and outside-touch dismissal, so the user waits until
		// onPostExecute dismisses it.
		progressDialog = new Dialog(activity, R.style.NewDialog);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		View myView = this.activity.getLayoutInflater().inflate(
				R.layout.progressbar_view, null);
		progressDialog.setContentView(myView);
		progressDialog.setOnCancelListener(new CancellableTaskCancelListener(
				this));
		progressDialog.show();
		super.onPreExecute();

	}

	@Override
	protected final Void doInBackground(Void... params) {
		return sendReport();
	}

	private Void sendReport() {

		requestJson = new JSONObject();

		try {
			requestJson.put("MO", mobileNumber);
			requestJson.put("NAMEREPORTED", reportedName);
			requestJson.put("IMAGEURL", imageUrl);
			requestJson.put("REASON", reason);
			requestJson.put("MOREPORTED", reportedMobile);
			requestJson.put(
					"MCC",
					AppUtilities.getPrefString(activity, "MCC"));
			requestJson.put("APPID", "1");

			requestUrl = AppConstants.securityUrl + "BadWords";

			// Runs on the background thread; onPostExecute later reads this reply and the fields
			// set below, which AsyncTask makes visible to the UI thread.
			response = client.post(requestUrl, requestJson);

			if (!response.equals("error")
					&& AppUtilities.isValidJson(response)) {

				if (AppUtilities.hasStatusCode(response)) {
					try {
						// getString throws when a key is absent, so fields after the missing one
						// keep their defaults. For example, without STATUSDESCRIPTION, statusCode
						// and status are set but the dialog still shows "Error".
						responseJson = new JSONObject(response);

						statusCode = responseJson.getString("STATUSCODE");
						status = responseJson.getString("STATUS");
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

		}

		catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	private void showErrorDialog() {

		errorDialog = new Dialog(activity, R.style.ThemeDialogCustom);
		View myView = activity.getLayoutInflater().inflate(
				R.layout.custom_inform_dialog, null);
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		errorDialog.setContentView(myView);

		TextView titleTextView = (TextView) myView
				.findViewById(R.id.dialogTitle);
		titleTextView.setText(activity.getResources().getString(
				R.string.ErrorLabel));

		TextView descriptionTextView = (TextView) myView
				.findViewById(R.id.dialogText);

		// An empty server description falls back to the status text.
		if (!statusDescription.equals("")) {
			descriptionTextView.setText(statusDescription);
		} else {
			descriptionTextView.setText(status);
		}

		LinearLayout okLayout = (LinearLayout) myView
				.findViewById(R.id.okLayout);
		TextView okTextView = (TextView) myView.findViewById(R.id.ok);
		okTextView.setText(activity.getResources().getString(R.string.TryAgain));

		titleTextView.setTypeface(FontLoader.getSemiboldFont(activity));
		descriptionTextView.setTypeface(FontLoader.getLightFont(activity));
		okTextView.setTypeface(FontLoader.getSemiboldFont(activity));

		okLayout.setOnClickListener(new DismissDialogClickListener(this));

		errorDialog.show();

	}

}
