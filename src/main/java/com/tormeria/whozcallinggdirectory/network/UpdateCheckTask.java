/*
 * Checks in with the server in the background, then applies the reply on the UI thread.
 * onPreExecute creates the HTTP requester. doInBackground posts the stored identity and location
 * to the "CheckUpdates" endpoint and reads one of two reply shapes: a status object, or a
 * configuration object whose values go into preferences and static AppConstants fields.
 * onPostExecute reads the fields that fetchUpdates filled. It records forced or optional update
 * state, and for status code 100 it shows a dialog that can only log out. Every finished run ends
 * with an "UPDATE_DIALOG" broadcast.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.ui.main.MainActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi"})
public final class UpdateCheckTask extends AsyncTask<Void, Void, Void> {
    // Created in onPreExecute and closed when the task is cancelled, which stops a request that is
    // still running.
    private HttpRequester requester;
    // Raw reply body; fetchUpdates treats the text "error" as a failed request. It is also passed
    // to sendReportC along with requestParams and updateKey.
    private String response;
    private JSONObject requestParams;

    // Configuration values are filled only when the reply has no status code; otherwise they stay
    // null.
    String disable;
    String msgUpdate;
    String ivr;
    String expiryDate;
    String isExpired;
    String countries;
    String storeId;
    String isCallerOn;
    String isOutgoingCall;
    String isContactCall;
    String shareFb;
    String shareTwitter;
    String hackingApps;
    String nbOfRequest;
    String monthly;
    String shareLink;
    String isPrivacyMoVisible;
    String isPrivacyMoEnabled;
    String privacyMoStatus;
    String isPrivacyDialog;
    String watchVideo;
    String refreshId;
    Dialog registerDialog;
    private JSONObject versionJson;
    private JSONObject statusJson;
    // These defaults remain when no status object was parsed.
    private String statusCode = "";
    private String status = "Error";
    private String statusDescription = "Error";
    private String statusDescriptionAr = "Error";
    String updateKey;
    // force and version start as "" so that the equals checks in onPostExecute work when no
    // configuration was read.
    String force = "";
    String ban;
    String link;
    String msgForce;
    String version = "";
    String premium;
    JSONArray jsonArray = null;
    // Serves both as the UI host for the dialog and as the Context for most preference calls.
    MainActivity activity;

    @Override // android.os.AsyncTask
    protected final void onCancelled() {
        super.onCancelled();
        if (this.requester != null) {
            this.requester.close();
        }
        cancel(true);
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        super.onPreExecute();
        this.requester = new HttpRequester();
    }

    @Override // android.os.AsyncTask
    protected final Void doInBackground(Void... paramsArrayOfVoid) {
        return fetchUpdates();
    }

    @Override // android.os.AsyncTask
    protected final void onCancelled(Void result) {
        super.onCancelled(result);
        if (this.requester != null) {
            this.requester.close();
        }
        cancel(true);
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Void result) {
        String hackingAppsPackage;
        super.onPostExecute((Void) result);
        AppUtilities.sendReportC(this.updateKey, this.requestParams, this.response);
        // The HACKINGAPPS preference was just written by fetchUpdates for configuration replies.
        // If it is empty, KEY_HACKINGAPPS_EXIST is stored as ""; otherwise the package found by
        // findHackingAppPackage is stored.
        if (AppUtilities.getPrefString(this.activity, "HACKINGAPPS").equals("")) {
            hackingAppsPackage = "";
        } else {
            hackingAppsPackage = AppUtilities.findHackingAppPackage(this.activity);
        }
        AppUtilities.savePref(this.activity, hackingAppsPackage, "KEY_HACKINGAPPS_EXIST");
        // A forced update takes priority. For example, FORCE "1" stores FORCE "1" and KEYUPDATE
        // "". If FORCE is not "1" and VERSION is newer and non-empty, KEYUPDATE becomes "1" and
        // FORCE "". If neither holds, these keys are left as they are.
        if (this.force.equals("1")) {
            AppUtilities.savePref(this.activity, AppUtilities.appVersionName(this.activity), "KEY_FORCE_VERSION");
            AppUtilities.savePref(this.activity, "", "KEYUPDATE");
            AppUtilities.savePref(this.activity, "", "BAN");
            AppUtilities.savePref(this.activity, "1", "FORCE");
            AppUtilities.savePref(this.activity, this.link, "UPDATELINK");
            AppUtilities.savePref(this.activity, this.msgForce, "UPDATETEXT");
        } else if (AppUtilities.isVersionNewer(this.version) && !this.version.equals("")) {
            AppUtilities.savePref(this.activity, AppUtilities.appVersionName(this.activity), "KEY_FORCE_VERSION");
            AppUtilities.savePref(this.activity, "", "BAN");
            AppUtilities.savePref(this.activity, "", "FORCE");
            AppUtilities.savePref(this.activity, "1", "KEYUPDATE");
            AppUtilities.savePref(this.activity, this.link, "UPDATELINK");
            AppUtilities.savePref(this.activity, this.msgUpdate, "UPDATETEXT");
        }
        // The status reply is parsed again here because the dialog must be built on the UI thread.
        // Code 100 shows the register dialog. Code -1313 hands the reply and a new, unexecuted
        // task to handleServerResponse. Code -1212 calls networkMcc. Other codes do nothing.
        if (AppUtilities.hasStatusCode(this.response)) {
            try {
                this.statusJson = new JSONObject(this.response);
                this.statusCode = this.statusJson.getString("STATUSCODE");
                this.status = this.statusJson.getString("STATUS");
                this.statusDescription = this.statusJson.getString("STATUSDESCRIPTION");
                this.statusDescriptionAr = this.statusJson.getString("STATUSDESCRIPTIONAR");
                if (this.statusCode.equals("100")) {
                    // Not registered: offer to register again
                    this.registerDialog = new Dialog(this.activity, R.style.ThemeDialogCustom);
                    View promptView = this.activity.getLayoutInflater().inflate(R.layout.custom_inform_dialog, (ViewGroup) null);
                    // Window features must be requested before setContentView, so this call has to
                    // stay ahead of it.
                    this.registerDialog.requestWindowFeature(1);
                    this.registerDialog.setContentView(promptView);
                    TextView dTitle = (TextView) promptView.findViewById(R.id.dialogTitle);
                    dTitle.setText(activity.getResources().getString(R.string.ErrorLabel));
                    TextView dTextContent = (TextView) promptView.findViewById(R.id.dialogText);
                    dTextContent.setText(activity.getResources().getString(R.string.NotRegistered));
                    LinearLayout ok_layout = (LinearLayout) promptView.findViewById(R.id.okLayout);
                    TextView okTextView = (TextView) promptView.findViewById(R.id.ok);
                    okTextView.setText(activity.getResources().getString(R.string.Register));
                    dTitle.setTypeface(FontLoader.getSemiboldFont(this.activity));
                    dTextContent.setTypeface(FontLoader.getLightFont(this.activity));
                    okTextView.setTypeface(FontLoader.getSemiboldFont(this.activity));
                    // The listener gets this task so it can reach both the activity and
                    // registerDialog, which is assigned above.
                    ok_layout.setOnClickListener(new LogoutClickListener(this));
                    // Back and outside taps cannot close the dialog, so the only way out is the
                    // button, which logs out.
                    this.registerDialog.setCancelable(false);
                    this.registerDialog.setCanceledOnTouchOutside(false);
                    this.registerDialog.show();
                } else if (this.statusCode.equals("-1313")) {
                    AppUtilities.handleServerResponse(this.activity, this.response, new UpdateCheckTask(this.activity));
                } else if (this.statusCode.equals("-1212")) {
                    AppUtilities.networkMcc(this.activity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Sent whether the reply was a status, a configuration or a failure.
        this.activity.sendBroadcast(new Intent("UPDATE_DIALOG"));
    }

    public UpdateCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    // Runs on the background thread, and all results pass through fields; the returned value is
    // always null.
    private Void fetchUpdates() {
        // The people result table is emptied before the request, whatever the outcome.
        DatabaseHelper.getInstance().clearPeopleResultTable();
        this.requestParams = new JSONObject();
        try {
            String MO = AppUtilities.getPrefString(ApplicationContext.getContext(), "MO");
            this.requestParams.put("MO", MO);
            this.requestParams.put("MCC", AppUtilities.getPrefString(ApplicationContext.getContext(), "MCC"));
            this.requestParams.put("IMEI", AppUtilities.deviceImei(ApplicationContext.getContext()));
            this.requestParams.put("IMSI", AppUtilities.getPrefString(ApplicationContext.getContext(), "IMSI_REG"));
            this.requestParams.put("VERSION", AppUtilities.appVersionName(ApplicationContext.getContext()));
            this.requestParams.put("HANDSET", AppConstants.handsetType);
            this.requestParams.put("APPID", "1");
            this.requestParams.put("PASSWORD", AppUtilities.getPrefString(ApplicationContext.getContext(), AppConstants.xmppPasswordKey));
            // A missing location is sent as "0" for each coordinate.
            if (AppUtilities.getPrefString(ApplicationContext.getContext(), "LONGITUDE").equals("")) {
                this.requestParams.put("LONGITUDE", "0");
            } else {
                this.requestParams.put("LONGITUDE", AppUtilities.getPrefString(ApplicationContext.getContext(), "LONGITUDE"));
            }
            if (AppUtilities.getPrefString(ApplicationContext.getContext(), "LATITUDE").equals("")) {
                this.requestParams.put("LATITUDE", "0");
            } else {
                this.requestParams.put("LATITUDE", AppUtilities.getPrefString(ApplicationContext.getContext(), "LATITUDE"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        // securityUrl is static and may have been replaced by an earlier GLOBALURL value, so later
        // runs use the new base.
        this.updateKey = sb.append(AppConstants.securityUrl).append("CheckUpdates").toString();
        this.response = this.requester.post(this.updateKey, this.requestParams);
        // When the reply is "error" or is not valid JSON, nothing is parsed and all fields keep
        // their defaults.
        if (!this.response.equals("error") && AppUtilities.isValidJson(this.response)) {
            if (AppUtilities.hasStatusCode(this.response)) {
                try {
                    this.statusJson = new JSONObject(this.response);
                    this.statusCode = this.statusJson.getString("STATUSCODE");
                    this.status = this.statusJson.getString("STATUS");
                    this.statusDescription = this.statusJson.getString("STATUSDESCRIPTION");
                    this.statusDescriptionAr = this.statusJson.getString("STATUSDESCRIPTIONAR");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            } else {
                try {
                    this.versionJson = new JSONObject(this.response);
                    // getString throws if a key is missing, which skips everything else in this
                    // block, including the URL overrides and all the preference writes below.
                    this.version = this.versionJson.getString("VERSION");
                    this.force = this.versionJson.getString("FORCE");
                    this.ban = this.versionJson.getString("BAN");
                    this.link = this.versionJson.getString("LINK");
                    this.disable = this.versionJson.getString("DISABLE");
                    this.msgUpdate = this.versionJson.getString("MSGUPDATE");
                    this.msgForce = this.versionJson.getString("MSGFORCE");
                    this.ivr = this.versionJson.getString("IVR");
                    this.premium = this.versionJson.getString("PREMIUM");
                    this.expiryDate = this.versionJson.getString("EXPIRYDATE");
                    this.isExpired = this.versionJson.getString("ISEXPIRED");
                    this.countries = this.versionJson.getString("COUNTRIES");
                    this.storeId = this.versionJson.getString("STOREID");
                    this.isCallerOn = this.versionJson.getString("ISCALLERON");
                    this.isOutgoingCall = this.versionJson.getString("ISOUTGOINGCALL");
                    this.isContactCall = this.versionJson.getString("ISCONTACTCALL");
                    this.shareFb = this.versionJson.getString("SHAREFB");
                    this.watchVideo = this.versionJson.getString("WATCHVIDEO");
                    this.hackingApps = this.versionJson.getString("HACKINGAPPS");
                    this.nbOfRequest = this.versionJson.getString("NBOFREQUEST");
                    this.monthly = this.versionJson.getString("MONTHLY");
                    this.shareLink = this.versionJson.getString("SHARELINK");
                    this.shareTwitter = this.versionJson.getString("SHARETWITTER");
                    this.isPrivacyMoVisible = this.versionJson.getString("ISPRIVACYMOVISIBLE");
                    this.isPrivacyMoEnabled = this.versionJson.getString("ISPRIVACYMOENABLED");
                    this.privacyMoStatus = this.versionJson.getString("PRIVACYMOSTATUS");
                    this.isPrivacyDialog = this.versionJson.getString("ISPRIVACYDIALOG");
                    this.refreshId = this.versionJson.getString("REFRESHID");
                    this.storeId = this.versionJson.getString("STOREID");
                    // optString returns "" for an absent key, so these three are optional and an
                    // empty value keeps the current setting. A new value updates the static field
                    // for this process and a preference for later launches.
                    String newURl = this.versionJson.optString("GLOBALURL");
                    String newAPiUrl = this.versionJson.optString("CALLERURL");
                    String mUrl = this.versionJson.optString("MAINTENANCEURL");
                    if (!newURl.equals("")) {
                        AppConstants.securityUrl = newURl;
                        AppUtilities.savePref(this.activity, newURl, "Http_Link");
                    }
                    if (!newAPiUrl.equals("")) {
                        AppConstants.apiUrl = newAPiUrl;
                        AppUtilities.savePref(this.activity, newAPiUrl, "Http_Link_callerid");
                    }
                    if (!mUrl.equals("")) {
                        AppConstants.pendingValue = mUrl;
                        AppUtilities.savePref(this.activity, mUrl, "KEY_MAINTENANCEURL");
                    }
                    // A STOREID of "" or "0" selects the default package name; any other value
                    // becomes the package name. For example, "abc" sets packageName to "abc", and
                    // the preference written further down is then stored under the key "abc".
                    if (this.storeId.equals("") || this.storeId.equals("0")) {
                        AppConstants.packageName = "com.tormeria.whozcallinggdirectory";
                    } else {
                        AppConstants.packageName = this.storeId;
                    }
                    // This inner catch takes any Exception, so a missing XMPPSERVER or XMPPPORT,
                    // or a failure during the refresh, skips only this part and the preference
                    // writes below still run.
                    try {
                        String xmppServer = this.versionJson.getString("XMPPSERVER");
                        String xmppPort = this.versionJson.getString("XMPPPORT");
                        String xmppUserName = this.versionJson.optString("USERNAME");
                        if (!xmppServer.equals("")) {
                            AppUtilities.savePref(ApplicationContext.getContext(), xmppServer, "Server");
                        }
                        if (!xmppPort.equals("")) {
                            AppUtilities.savePref(ApplicationContext.getContext(), xmppPort, "Port");
                        }
                        // A USERNAME of "" or "0" leaves the stored userId unchanged.
                        if (!xmppUserName.equals("") && !xmppUserName.equals("0")) {
                            AppUtilities.savePref(ApplicationContext.getContext(), xmppUserName, "userId");
                        }
                        // REFRESHID "1" empties the people tables and starts FofFetchTask from
                        // offset 0, using the country code of the stored MO number.
                        if (this.refreshId.equals("1")) {
                            DatabaseHelper.getInstance().clearAllPeopleTables();
                            int offset = 0;
                            MainActivity mainActivity = this.activity;
                            AppUtilities.getPrefString(this.activity, "MO");
                            String defaultCountry = AppUtilities.countryCodeOfNumber(this.activity, AppUtilities.getPrefString(this.activity, "MO"));
                            FofFetchTask fofFetchTask = new FofFetchTask(mainActivity, defaultCountry, offset, false);
                            // The thread pool lets the fetch start right away instead of queuing
                            // behind this still-running task on the default serial executor.
                            if (Build.VERSION.SDK_INT >= 11) {
                                fofFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            } else {
                                fofFetchTask.execute(new Void[0]);
                            }
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    AppUtilities.savePref(ApplicationContext.getContext(), this.shareLink, "SHARELINK");
                    // The key is AppConstants.packageName as set above, so a "" STOREID stores ""
                    // under the default package name.
                    if (!this.storeId.equals("0")) {
                        AppUtilities.savePref(ApplicationContext.getContext(), this.storeId, AppConstants.packageName);
                    }
                    // When DISABLE is "1", the BAN text becomes UPDATETEXT; the DISABLE flag
                    // itself is stored under the "BAN" key.
                    if (this.disable.equals("1")) {
                        AppUtilities.savePref(ApplicationContext.getContext(), this.ban, "UPDATETEXT");
                    }
                    AppUtilities.savePref(ApplicationContext.getContext(), this.disable, "BAN");
                    AppUtilities.savePref(ApplicationContext.getContext(), this.premium, "PREMIUM");
                    AppUtilities.savePref(ApplicationContext.getContext(), this.isExpired, "ISEXPIRED");
                    AppUtilities.savePref(ApplicationContext.getContext(), this.expiryDate, "EXPIRYDATE");
                    AppUtilities.savePref(ApplicationContext.getContext(), this.shareFb, "SHAREFB");
                    AppUtilities.savePref(ApplicationContext.getContext(), this.watchVideo, "WATCHVIDEO");
                    AppUtilities.savePref(this.activity, this.shareTwitter, "SHARETWITTER");
                    AppUtilities.savePref(ApplicationContext.getContext(), this.nbOfRequest, "NBOFREQUEST");
                    AppUtilities.savePref(ApplicationContext.getContext(), this.monthly, "MONTHLY");
                    AppUtilities.savePref(ApplicationContext.getContext(), this.hackingApps, "HACKINGAPPS");
                    AppUtilities.savePref(ApplicationContext.getContext(), this.isContactCall, "ISCONTACTCALL");
                    AppUtilities.savePref(ApplicationContext.getContext(), this.isOutgoingCall, "ISOUTGOINGCALL");
                    // FORCE is stored as the server sent it, and onPostExecute may overwrite it
                    // afterwards.
                    AppUtilities.savePref(ApplicationContext.getContext(), this.force, "FORCE");
                    AppUtilities.savePref(ApplicationContext.getContext(), this.isPrivacyMoVisible, "ISPRIVACYMOVISIBLE");
                    AppUtilities.savePref(ApplicationContext.getContext(), this.isPrivacyMoEnabled, "ISPRIVACYMOENABLED");
                    AppUtilities.savePref(ApplicationContext.getContext(), this.privacyMoStatus, "PRIVACYMOSTATUS");
                    AppUtilities.savePref(ApplicationContext.getContext(), this.isPrivacyDialog, "ISPRIVACYDIALOG");
                } catch (JSONException e4) {
                    e4.printStackTrace();
                }
            }
        }
        return null;
    }
}
