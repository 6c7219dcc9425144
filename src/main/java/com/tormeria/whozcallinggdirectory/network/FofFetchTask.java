/*
 * Fetches contact records from the security server's SelectFOF endpoint and merges them into the
 * local people tables. doInBackground posts the request. A reply carrying a status code only has
 * its status fields recorded, while any other valid JSON reply is handed to parseFof, which
 * inserts the records through insertNewPeople and then runs DatabaseHelper's merge and cleanup
 * calls. onPostExecute reacts on the main thread: it starts a new task through AppUtilities for
 * some status codes, broadcasts ACTION_ERROR on failure or UPDATE_CONTACT_LIST after a data reply,
 * and then dismisses the optional progress dialog.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public final class FofFetchTask extends AsyncTask<Void, Void, Void> {
    private HttpRequester requester;
    /**
     * Set in fetchFof and reused by the error reports in onPostExecute, with (FOFTASK) appended.
     */
    String fofUrl;
    private Activity activity;
    private DatabaseHelper database;
    private String requestCode;
    private JSONObject requestParams;
    private JSONObject responseJson;
    /**
     * Created only when showProgress is true; it cannot be cancelled by the back key or by an
     * outside touch, so the dismiss at the end of onPostExecute is what closes it.
     */
    Dialog progressDialog;
    /**
     * Starts empty, and while it stays empty onPostExecute only dismisses the dialog, e.g. when
     * building the request throws before post is reached.
     */
    private String responseText = "";
    private String statusCode = "";
    private String status = "Error";
    private String statusDescription = "Error";
    private String statusDescriptionAr = "Error";
    private String mobileOperator;
    /**
     * Holds ISMORE from the last parsed reply; moreFlag is the value sent as MORE.
     */
    String isMore;
    int moreFlag = 0;
    private boolean showProgress;

    /**
     * MO is read from preferences once here, while the other preference values are read on the
     * worker thread in fetchFof.
     */
    public FofFetchTask(Activity activity, String requestCode, int i, boolean showProgress) {
        this.activity = activity;
        this.mobileOperator = AppUtilities.getPrefString(activity, "MO");
        this.requestCode = requestCode;
        this.requester = new HttpRequester();
        this.moreFlag = i;
        this.database = DatabaseHelper.getInstance();
        this.showProgress = showProgress;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        cancel(true);
        if (this.requester != null) {
            this.requester.close();
        }
    }

    @Override
    protected final void onCancelled(Void result) {
        super.onCancelled(result);
        cancel(true);
        if (this.requester != null) {
            this.requester.close();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            progressDialog = new Dialog(activity, R.style.NewDialog);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // The listener routes to onCancelled; because the dialog is not cancelable, it fires
            // only if cancel() is called on the dialog in code.
            progressDialog.setOnCancelListener(new FofCancelListener(this));
            progressDialog.setContentView(R.layout.progressbar_view);
            progressDialog.show();
        }
    }

    @Override
    protected final Void doInBackground(Void... params) {
        fetchFof();
        return null;
    }

    private void fetchFof() {
        this.requestParams = new JSONObject();
        try {
            this.requestParams.put("MO", this.mobileOperator);
            this.requestParams.put("MCC", AppUtilities.getPrefString(this.activity, "MCC"));
            this.requestParams.put("CODE", this.requestCode);
            this.requestParams.put("HANDSET", AppConstants.handsetType);
            // MORE is put as a JSON number, unlike the string flags around it.
            this.requestParams.put("MORE", this.moreFlag);
            this.requestParams.put("APPID", "1");
            this.requestParams.put("IMEI", AppUtilities.deviceImei(this.activity));
            this.requestParams.put("IMSI", AppUtilities.getPrefString(this.activity, "IMSI_REG"));
            this.requestParams.put("HANDSET", AppConstants.handsetType);
            this.requestParams.put("NEWFOF", "1");
            this.fofUrl = AppConstants.securityUrl + "SelectFOF";
            this.responseText = this.requester.post(fofUrl, this.requestParams);
            // An empty or error reply, or one that is not valid JSON, skips both status parsing
            // and parseFof, and the database is left untouched.
            if (!this.responseText.equals("") && !this.responseText.equals("error")
                    && AppUtilities.isValidJson(this.responseText)) {
                // A reply with a status code is a server message rather than data: its fields are
                // stored and the method returns before parseFof.
                if (AppUtilities.hasStatusCode(this.responseText)) {
                    try {
                        FofFetchTask.this.responseJson = new JSONObject(FofFetchTask.this.responseText);
                        FofFetchTask.this.statusCode = FofFetchTask.this.responseJson
                                .getString("STATUSCODE");
                        FofFetchTask.this.status = FofFetchTask.this.responseJson
                                .getString("STATUS");
                        FofFetchTask.this.statusDescription = FofFetchTask.this.responseJson
                                .getString("STATUSDESCRIPTION");
                        FofFetchTask.this.statusDescriptionAr = FofFetchTask.this.responseJson
                                .getString("STATUSDESCRIPTIONAR");
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                parseFof(this.responseText);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Runs in two stages, each in its own transaction: stage one inserts every FOF entry, and
     * stage two clears and merges the tables. A JSONException in stage one returns from the catch
     * after the finally ends its transaction, so stage two never runs.
     */
    private void parseFof(String str) {
        JSONArray jsonArray = null;
        boolean inTransaction = false;
        try {
            JSONObject jsonObject = new JSONObject(str);
            jsonArray = jsonObject.getJSONArray("FOF");
            // ISMORE is required; 0 saves KEY_FOF_MORE as -1 and any other value saves 1.
            isMore = jsonObject.getString("ISMORE");
            if (isMore.equals("0")) {
                AppUtilities.savePref(activity, "-1", "KEY_FOF_MORE");
            } else {
                AppUtilities.savePref(activity, "1", "KEY_FOF_MORE");
            }

            AppUtilities.getPrefString(activity, "KEY_FOF_MORE");

            // inTransaction records whether beginTransaction ran, so the finally ends only a
            // transaction that was actually opened.
            if (jsonArray != null && jsonArray.length() > 0) {
                this.database.beginTransaction();
                inTransaction = true;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                String number = jsonObject2.getString("NUMBER");
                // A plus is prefixed unless the number is empty or 0, so 123 becomes +123 while 0
                // and an empty number are stored as sent.
                if (!(number.equals("") || number.equals("0"))) {
                    number = "+" + number;
                }
                String name = jsonObject2.getString("NAME");
                String isChat = jsonObject2.getString("ISCHAT");
                String userStatus = jsonObject2.getString("STATUS");
                String imageUrl = jsonObject2.getString("IMAGEURL");
                String xmppServer = jsonObject2.getString("XMPPSERVER");
                String thumbUrl = jsonObject2.getString("THUMBURL");
                // getInt also accepts a numeric string; ID, APPID, USERNAME and LOCATION are
                // optional and fall back to empty strings through optString.
                int value = jsonObject2.getInt("REDUNDANCY");
                String id = jsonObject2.optString("ID");
                String show = jsonObject2.getString("SHOW");
                String premium = jsonObject2.getString("PREMIUM");
                String appId = jsonObject2.optString("APPID");
                String userName = jsonObject2.optString("USERNAME");
                String location = jsonObject2.optString("LOCATION");
                this.database.insertNewPeople(number, name, isChat, userStatus, imageUrl, thumbUrl, xmppServer, value, show, id, premium, appId, userName, location);
            }

            if (jsonArray != null && jsonArray.length() > 0) {
                this.database.setTransactionSuccessful();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        } finally {
            if (inTransaction) {
                this.database.endTransaction();
            }
        }

        // Stage two also runs for an empty FOF array, but clearPeopleOld and deleteAllPeopleResult
        // are called only when at least one entry arrived; mergeNewPeopleIntoOld and
        // clearPeopleNew run after every complete parse.
        try {
            this.database.beginTransaction();

            if (jsonArray.length() > 0) {
                this.database.clearPeopleOld();
                this.database.deleteAllPeopleResult();
            }

            this.database.mergeNewPeopleIntoOld();
            this.database.clearPeopleNew();

            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (!responseText.equals("")) {
            if (!responseText.equals("error")) {
                if (AppUtilities.isValidJson(responseText)) {
                    // -1313 and -1414 hand a new task with the same four arguments to
                    // AppUtilities, since an AsyncTask runs only once; -1212 shows the
                    // not-registered dialog; any other code broadcasts ACTION_ERROR.
                    if (AppUtilities.hasStatusCode(responseText)) {
                        if (statusCode.equals("-1313")) {
                            FofFetchTask alarmTask = new FofFetchTask(activity, requestCode, moreFlag, showProgress);
                            AppUtilities.handleServerResponse(activity, responseText, alarmTask);
                        } else if (statusCode.equals("-1212")) {
                            AppUtilities.showNotRegisteredDialog(activity);
                        } else if (statusCode.equals("-1414")) {
                            FofFetchTask alarmTask = new FofFetchTask(activity, requestCode, moreFlag, showProgress);
                            AppUtilities.checkRegistration(activity, alarmTask);
                        } else {
                            Intent errorIntent = new Intent("ACTION_ERROR");
                            activity.sendBroadcast(errorIntent);
                        }
                    } else {
                        // A reply without a status code went to parseFof, so listeners are told to
                        // refresh whether or not parseFof completed.
                        Intent refreshIntent = new Intent("UPDATE_CONTACT_LIST");
                        activity.sendBroadcast(refreshIntent);
                    }
                } else {
                    // Invalid JSON and the literal error reply are handled alike: both are
                    // reported with the request body and broadcast as ACTION_ERROR.
                    AppUtilities.sendReportA(fofUrl + "(FOFTASK)", this.requestParams, this.responseText);
                    Intent errorIntent = new Intent("ACTION_ERROR");
                    activity.sendBroadcast(errorIntent);
                }
            } else {
                AppUtilities.sendReportA(fofUrl + "(FOFTASK)", this.requestParams, this.responseText);
                Intent errorIntent = new Intent("ACTION_ERROR");
                activity.sendBroadcast(errorIntent);
            }
        }

        // Runs on every path through onPostExecute, including an empty reply, but not when the
        // task is cancelled.
        if (showProgress && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
