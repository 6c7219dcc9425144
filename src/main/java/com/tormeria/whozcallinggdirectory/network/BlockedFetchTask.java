/*
 * Downloads one of two blocked lists from the security server and stores it in the local database.
 * The constructor's int picks the list. A value of 0 posts to SelectBlocked and uses
 * insertBlockedUser and KEY_BLOCKED, and any other value uses SelectBlockedCalls,
 * insertBlockedCallUser and KEY_BLOCKED_CALLS. doInBackground only sends the request and records
 * the status fields. The database writes, preference updates and dialogs all happen in
 * onPostExecute on the main thread.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;

import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public final class BlockedFetchTask extends AsyncTask<Void, Void, Void> {
    private JSONObject params;
    private HttpRequester requester;
    DatabaseHelper database;
    private Activity activity;
    private JSONObject responseJson;
    private String responseText;
    /**
     * Set in fetchBlocked and read again in onPostExecute, where it names the endpoint in the
     * error report.
     */
    String url = "";
    /**
     * Filled from STATUSCODE only when the reply passes the checks in fetchBlocked; onPostExecute
     * compares it with -1313, -1212, -1414 and 0.
     */
    private String statusCode = "";
    private String status = "Error";
    private String statusDescription = "Error";
    private String statusDescriptionAr = "Error";
    /**
     * 0 selects SelectBlocked, insertBlockedUser and KEY_BLOCKED; any other value selects the
     * SelectBlockedCalls counterparts.
     */
    private int listType;

    public BlockedFetchTask(Activity activity, int i) {
        this.activity = activity;
        this.database = DatabaseHelper.getInstance();
        this.requester = new HttpRequester();
        this.listType = i;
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
    }

    @Override
    protected final Void doInBackground(Void... params) {
        fetchBlocked();
        return null;
    }

    private void fetchBlocked() {
        this.params = new JSONObject();
        try {
            // MCC, MNC, MO and IMSI_REG come from saved preferences and IMEI from the device,
            // while KEY, BLOCK and APPID are fixed strings.
            this.params.put("KEY", "1");
            this.params.put("MCC", AppUtilities.getPrefString(this.activity, "MCC"));
            this.params.put("MNC", AppUtilities.getPrefString(this.activity, "MNC"));
            this.params.put("HANDSET", AppConstants.handsetType);
            this.params.put("IMEI", AppUtilities.deviceImei(this.activity));
            this.params.put("IMSI", AppUtilities.getPrefString(this.activity, "IMSI_REG"));
            this.params.put("BLOCK", "0");
            this.params.put("MO", AppUtilities.getPrefString(this.activity, "MO"));
            this.params.put("APPID", "1");
            if (this.listType == 0) {
                url = AppConstants.securityUrl + "SelectBlocked";
            } else {
                url = AppConstants.securityUrl + "SelectBlockedCalls";
            }

            // post returns the body as text, and the literal "error" is treated as the failure
            // marker both here and in onPostExecute.
            this.responseText = this.requester.post(url, this.params);

            // Status fields are parsed only from a valid JSON reply that carries a status code;
            // otherwise they keep their defaults and onPostExecute decides from responseText
            // alone.
            if (!this.responseText.equals("error") && AppUtilities.isValidJson(this.responseText) && AppUtilities.hasStatusCode(responseText)) {
                try {
                    this.responseJson = new JSONObject(responseText);
                    this.statusCode = responseJson.getString("STATUSCODE");
                    this.status = responseJson.getString("STATUS");
                    this.statusDescription = responseJson.getString("STATUSDESCRIPTION");
                    this.statusDescriptionAr = responseJson.getString("STATUSDESCRIPTIONAR");
                    if (this.statusCode.equals("1")) {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        JSONArray blockedUsers = null;
        if (!this.responseText.equals("error")) {
            if (AppUtilities.isValidJson(this.responseText)) {
                if (AppUtilities.hasStatusCode(this.responseText)) {
                    // -1313 and -1414 pass a new task with the same activity and list type,
                    // because an AsyncTask instance can be executed only once; -1212 shows the
                    // not-registered dialog; 0 marks the list as fetched without importing
                    // anything.
                    if (this.statusCode.equals("-1313")) {
                        BlockedFetchTask task = new BlockedFetchTask(activity, listType);
                        AppUtilities.handleServerResponse(this.activity, this.responseText, task);
                    } else if (this.statusCode.equals("-1212")) {
                        AppUtilities.showNotRegisteredDialog(this.activity);
                    } else if (this.statusCode.equals("-1414")) {
                        BlockedFetchTask task = new BlockedFetchTask(activity, listType);
                        AppUtilities.checkRegistration(this.activity, task);
                    } else if (this.statusCode.equals("0")) {
                        if (this.listType == 0) {
                            AppUtilities.savePref(this.activity, "1", "KEY_BLOCKED");
                        } else {
                            AppUtilities.savePref(this.activity, "1", "KEY_BLOCKED_CALLS");
                        }
                    }
                } else {
                    // A reply without a status code is treated as data; getJSONArray throws when
                    // BLOCKEDUSERS is absent, and blockedUsers then stays null, so the finally
                    // ends no transaction.
                    try {
                        blockedUsers = new JSONObject(this.responseText).getJSONArray("BLOCKEDUSERS");
                        // The same non-empty test guards beginTransaction,
                        // setTransactionSuccessful and endTransaction, which keeps begin and end
                        // paired; an empty array writes nothing but still saves the flag.
                        if (blockedUsers != null && blockedUsers.length() > 0) {
                            this.database.beginTransaction();
                        }
                        for (int i = 0; i < blockedUsers.length(); i++) {
                            JSONObject userJson = blockedUsers.getJSONObject(i);
                            String block = userJson.getString("BLOCK");
                            // A plus is always prepended, so 123 is stored as +123.
                            block = "+" + block;
                            String name = userJson.getString("NAME");
                            String userStatus = userJson.getString("STATUS");
                            String url = userJson.getString("IMAGEURL");
                            // APPID is optional: optString gives an empty string when it is
                            // missing, and that is replaced by 1.
                            String appId = userJson.optString("APPID");
                            if (appId.equals("")) {
                                appId = "1";
                            }

                            if (listType == 0) {
                                this.database.insertBlockedUser(block, name, userStatus, url, appId);
                            } else {
                                this.database.insertBlockedCallUser(block, name, userStatus, url, appId);
                            }
                        }

                        // Reached only after every entry parsed; a JSONException in the loop skips
                        // this flag and leaves the transaction unmarked as successful before
                        // endTransaction.
                        if (this.listType == 0) {
                            AppUtilities.savePref(this.activity, "1", "KEY_BLOCKED");
                        } else {
                            AppUtilities.savePref(this.activity, "1", "KEY_BLOCKED_CALLS");
                        }

                        if (blockedUsers != null && blockedUsers.length() > 0) {
                            this.database.setTransactionSuccessful();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        if (blockedUsers != null && blockedUsers.length() > 0) {
                            this.database.endTransaction();
                        }
                    }
                }
            }
        } else {
            // Only the literal error reply is reported, with the endpoint and request body; a
            // reply that is not valid JSON falls through with neither a report nor an import.
            AppUtilities.sendReportA(this.url, this.params, this.responseText);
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
