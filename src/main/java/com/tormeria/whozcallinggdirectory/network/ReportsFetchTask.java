/*
 * Downloads the report list from the SelectReport endpoint and copies it into the local database.
 * The database helper and requester are created in onPreExecute, so the task must be started with
 * execute for fetchReports to find them. fetchReports runs on the worker thread and leaves
 * reportsComplete for onPostExecute, which saves REPORT_UPDATED or sends an error report on the
 * main thread.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches reports from SelectReport and inserts each one with a final argument of "0". Sends
 * "refresh_reports" when every report in the reply was inserted.
 */
@SuppressLint("NewApi")
public final class ReportsFetchTask extends AsyncTask<Void, Void, Void> {
    private Activity activity;
    private HttpRequester requester;
    private JSONObject params;
    private String responseText;
    DatabaseHelper database;
    private JSONObject report;
    private JSONArray reports;
    String reportsUrl;
    /**
     * Written on the worker thread and read in onPostExecute; AsyncTask orders the two.
     */
    private boolean reportsComplete;

    public ReportsFetchTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        if (this.requester != null) {
            this.requester.close();
        }
        cancel(true);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.database = DatabaseHelper.getInstance();
        this.requester = new HttpRequester();
    }

    @Override
    protected final Void doInBackground(Void... params) {
        fetchReports();
        return null;
    }

    private void fetchReports() {
        this.params = new JSONObject();
        try {
            // The request carries only the MO and MCC preferences and a fixed APPID.
            this.params.put("MO", AppUtilities.getPrefString(this.activity, "MO"));
            this.params.put("MCC", AppUtilities.getPrefString(this.activity, "MCC"));
            this.params.put("APPID", "1");
            this.reportsUrl = AppConstants.securityUrl + "SelectReport";
            this.responseText = this.requester.post(reportsUrl, this.params);
            if (!this.responseText.equals("error") && AppUtilities.isValidJson(this.responseText)) {
                // The request body in params is overwritten with the parsed reply; error reports
                // in onPostExecute are sent only for replies that never get here, so they still
                // carry the request.
                this.params = new JSONObject(this.responseText);
                this.reports = this.params.getJSONArray("REPORTS");
                if (this.reports != null) {
                    // Every report is read before any is inserted, so a reply that fails part way
                    // inserts nothing and a later fetch adds no duplicates.
                    List<String[]> rows = new ArrayList<String[]>();
                    for (int i = 0; i < this.reports.length(); i++) {
                        this.report = this.reports.getJSONObject(i);
                        String idReport = this.report.getString("IDREPORT");
                        this.report.getString("MO");
                        String moreReported = this.report.getString("MOREPORTED");
                        String nameReported = this.report.getString("NAMEREPORTED");
                        String imageUrl = this.report.getString("IMAGEURL");
                        String reason = this.report.getString("REASON");
                        String created = this.report.getString("CREATED");
                        // The row puts the reason before the image URL to follow insertReport's
                        // argument order, e.g. row[3] is REASON and row[4] is IMAGEURL.
                        rows.add(new String[]{idReport, moreReported, nameReported, reason, imageUrl, created});
                    }
                    for (String[] row : rows) {
                        this.database.insertReport(row[0], row[1], row[2], row[3], row[4], row[5], "0");
                    }
                    this.reportsComplete = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (!responseText.equals("error")) {
            if (AppUtilities.isValidJson(responseText)) {
                // Set to "1" only when every report in the reply was inserted.
                if (this.reportsComplete) {
                    AppUtilities.savePref(activity, "1", "REPORT_UPDATED");
                    Intent intent = new Intent("refresh_reports");
                    activity.sendBroadcast(intent);
                }
            } else {
                // Invalid JSON and the literal error reply are both reported with the endpoint and
                // request body; a valid reply without REPORTS is neither reported nor signalled.
                AppUtilities.sendReportA(reportsUrl, this.params, this.responseText);
            }
        } else {
            AppUtilities.sendReportA(reportsUrl, this.params, this.responseText);
        }
    }

    @Override
    protected final void onCancelled(Void result) {
        super.onCancelled(result);
        if (this.requester != null) {
            this.requester.close();
        }
        cancel(true);
    }

}
