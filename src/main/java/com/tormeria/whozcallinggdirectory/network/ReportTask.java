/*
 * Posts a user report to the server in the background, then reacts on the UI thread. A reply
 * carrying a status code is parsed into this task's fields and drives a broadcast, a dialog or a
 * retry. A valid JSON reply without one is read for an ID, stored as a local report row when the
 * ID is not "0", and ends in the report-done broadcast. Failed or unreadable replies are passed
 * with the request to AppUtilities.sendReportA.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.app.Activity;
import android.app.Dialog;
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

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportTask extends AsyncTask<Void, Void, Void> {
	/**
	 * extraInfo and category are not sent to the server; they are only stored in the local report
	 * row and carried into retries.
	 */
	String reportedName, reason, imageUrl, reportedMobile,extraInfo,category;

	private String mobileNumber;

	String requestUrl = "";

	Dialog progressDialog, errorDialog;

	private Activity activity;

	private HttpRequester client;

	private String statusCode = "", status = "Error",
			statusDescription = "Error",
			statusDescriptionAr = "Error", responseBody;

	private JSONObject requestJson,responseJson,idJson;
	String reportId;
	/**
	 * Database helper fetched in onPreExecute, before doInBackground uses it to store the report.
	 */
	DatabaseHelper badWordTask;
	@Override
	protected final void onCancelled(Void result) {

		super.onCancelled(result);
		if (client != null)
			client.close();
		this.cancel(true);

	}

	@Override
	protected final void onPostExecute(Void result) {

		super.onPostExecute(result);

		progressDialog.dismiss();

		// Branch order is transport error, then status-coded JSON, then ID-only JSON, then
		// anything else. sendReportA is called for the "error" reply, for unrecognised status
		// codes and for non-JSON replies.
		if (responseBody.equals("error")) {

			AppUtilities.sendReportA(requestUrl, requestJson, responseBody);

		} else if (AppUtilities.isValidJson(responseBody)) {
			if(AppUtilities.hasStatusCode(responseBody)){
				if (statusCode.equals("-600")) {
					Intent intent = new Intent(
							"REPORT_EXIST");
					activity.sendBroadcast(intent);

				} else if (statusCode.equals("1")) {
					activity.sendBroadcast(new Intent("SET_REPORT_DONE"));

				} else if (statusCode.equals("-1313")) {
					// A new task is needed for any retry because an AsyncTask runs only once. All
					// seven constructor arguments are copied so the retry stores the same extra
					// data.
					ReportTask reportTask = new ReportTask(
							activity, reportedName, imageUrl, reason,
							reportedMobile,extraInfo,category);
					AppUtilities.handleServerResponse(activity,
							responseBody, reportTask);

				} else if (statusCode.equals("-1212")) {
					AppUtilities.showNotRegisteredDialog(activity);

				} else if (statusCode.equals("-1414")) {
					ReportTask reportTask = new ReportTask(
							activity, reportedName, imageUrl, reason,
							reportedMobile,extraInfo,category);
					AppUtilities.checkRegistration(activity, reportTask);

				}

				else {
					// Unrecognised codes are both reported and shown. The dialog text prefers
					// statusDescription and falls back to status when the server sent an empty
					// one.
					AppUtilities.sendReportA(requestUrl, requestJson, responseBody);
					
					// show error dialog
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

					if (!statusDescription.equals("")) {
						descriptionTextView.setText(statusDescription);
					} else {
						descriptionTextView.setText(status);
					}

					LinearLayout okLayout = (LinearLayout) myView
							.findViewById(R.id.okLayout);
					TextView okTextView = (TextView) myView
							.findViewById(R.id.ok);
					okTextView.setText(activity.getResources().getString(
							R.string.TryAgain));

					titleTextView.setTypeface(FontLoader.getSemiboldFont(activity));
					descriptionTextView.setTypeface(FontLoader.getLightFont(activity));
					okTextView.setTypeface(FontLoader.getSemiboldFont(activity));

					okLayout.setOnClickListener(new ErrorDismissListener(this));

					errorDialog.show();
					
				}
		   }
			
			else{
				// Reached for valid JSON without a status code, the ID reply path, whether or not
				// a row was stored in sendReport.
				Intent intent = new Intent(
						"SET_REPORT_DONE");
				activity.sendBroadcast(intent);
			}

		}
		else{
			AppUtilities.sendReportA(requestUrl, requestJson, responseBody);
		}

	}

	public ReportTask(Activity activity, String reportedName,
			String imageUrl, String reason, String reportedMobile,String extraInfo,String category) {
		this.activity = activity;
		this.client = new HttpRequester();
		this.reportedName = reportedName;
		this.imageUrl = imageUrl;
		this.reason = reason;
		// MO comes from saved preferences, read on the constructing thread.
		this.mobileNumber = AppUtilities.getPrefString(this.activity,
				"MO");
		this.reportedMobile = reportedMobile;
		this.extraInfo = extraInfo;
		this.category = category;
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

		badWordTask = DatabaseHelper.getInstance();
		progressDialog = new Dialog(activity, R.style.NewDialog);
		// The progress dialog cannot be closed by back key or outside touch, so
		// ReportCancelListener only fires if the dialog is cancelled in code.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		View myView = this.activity.getLayoutInflater().inflate(
				R.layout.progressbar_view, null);
		progressDialog.setContentView(myView);
		progressDialog.setOnCancelListener(new ReportCancelListener(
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
			requestJson.put(
					"MCC",
					AppUtilities.getPrefString(activity, "MCC"));
			requestJson.put("NAMEREPORTED", reportedName);
			requestJson.put("IMAGEURL", imageUrl);
			requestJson.put("REASON", reason);
			requestJson.put("MOREPORTED", reportedMobile);
			requestJson.put("APPID", "1");

			requestUrl = AppConstants.securityUrl + "Report";

			// Blocking post on the background thread; the reply is kept for onPostExecute.
			responseBody = client.post(requestUrl, requestJson);

			if (!responseBody.equals("error")
					&& AppUtilities.isValidJson(responseBody)) {
				if(AppUtilities.hasStatusCode(responseBody)){
				try {
					responseJson = new JSONObject(
							responseBody);

					// A missing key makes getString throw, leaving the later fields at their
					// "Error" defaults.
					statusCode = responseJson
							.getString("STATUSCODE");
					status = responseJson
							.getString("STATUS");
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
				else{
					// This branch sits outside the inner try, so a missing ID or a parse failure
					// here jumps to the outer catch and nothing is stored.
					idJson = new JSONObject(responseBody);
					reportId = idJson.getString("ID");
					// An ID of "0" is not stored; any other ID is saved with the current date and
					// a final value of "0".
					if(!reportId.equals("0")){
						badWordTask.insertReport(reportId, reportedMobile, extraInfo, reason, category, AppUtilities.currentDate(), "0");
					}
				}
			}

		}

		catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

}
