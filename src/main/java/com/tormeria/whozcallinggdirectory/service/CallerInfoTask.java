/*
 * Looks up a caller for the number a LocationService is showing, first in the local contact
 * database and then on the server, and writes the result into the service's shared fields and
 * views. onPreExecute runs on the UI thread: it fills the views from a local match and stores the
 * CODE preference in service.code. fetchCallerInfo then posts a JSON request in the background and
 * copies the first returned name entry into the service. onPostExecute shows those fields or
 * handles a status-code reply. The SPEACH and Show_image preferences, compared with "1", decide
 * whether names are spoken and photos shown.
 */
package com.tormeria.whozcallinggdirectory.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.model.CallerProfile;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CallerInfoTask extends AsyncTask<Void, Void, Void> {
    final LocationService service;
    Handler handler = new Handler();
    /**
     * Set when onPreExecute found the number locally; onPostExecute then neither speaks the server
     * name nor shows the no-result text.
     */
    boolean localFound = false;
    boolean running = true;
    long startTime = 0;
    private Context context;
    private JSONObject requestJson;
    private String imei;
    private String imsi;
    private String isContactList;
    private String countryAbbreviation;
    private String response;
    private JSONArray names;
    private JSONObject firstName;
    private HttpRequester helper;
    /**
     * URL the request was posted to, kept for the error reports in onPostExecute.
     */
    String serverUrl;

    @Override
    protected final Void doInBackground(Void... arg0) {
        return fetchCallerInfo();
    }

    @Override
    protected final void onCancelled(Void result) {
        super.onCancelled(result);
        // The request helper is closed on cancellation, as in the no-argument onCancelled below.
        cancel(true);
        if (helper != null) {
            helper.close();
        }
    }

    @Override
    protected final void onPostExecute(Void result) {

        super.onPostExecute(result);
        running = false;
        // Without a searching view the task shows nothing, even when caller fields were filled.
        if (service.searchingView != null) {

            service.searchingView.setVisibility(View.GONE);
            if (AppUtilities.isValidJson(response)) {
                // A reply carrying STATUSCODE is treated as a status reply, not caller data;
                // fetchCallerInfo copied no fields from it.
                if (AppUtilities.hasStatusCode(response)) {
                    // Stays empty if STATUSCODE can't be read, so the reply then falls through to
                    // the speech or error branches below.
                    String statusCode = "";
                    try {
                        statusCode = new JSONObject(response).getString("STATUSCODE");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (statusCode.equals("-1212")) {

                        // Device is banned: clear the update info and show the not-registered text
                        AppUtilities.savePref(context, "1", "BAN");
                        AppUtilities.savePref(context, "", "FORCE");
                        AppUtilities.savePref(context, "", "KEYUPDATE");
                        AppUtilities.savePref(context, "", "UPDATELINK");
                        AppUtilities.savePref(context, context.getResources().getString(R.string.NotRegistered), "UPDATETEXT");

                    } else if (AppUtilities.getPrefString(service.getBaseContext(), "SPEACH").equals("1")) {
                        // With speech on, any status other than -1212 only shows the no-result
                        // text, and only when no local match filled the views; nothing is
                        // reported.
                        if (!localFound) {
                            service.searchingView.setText(context.getResources().getString(R.string.NoResultFound));
                            service.searchingView.setVisibility(View.VISIBLE);
                        }
                    } else if (!statusCode.equals("1")) {
                        // Reached only with speech off; status "1" is not reported.
                        AppUtilities.reportError(serverUrl, requestJson, response);
                    }
                } else {
                    // No status code means fetchCallerInfo copied caller fields; if NAMES was
                    // empty or parsing stopped early, these fields still hold what onPreExecute or
                    // an earlier search set.
                    service.searchingView.setVisibility(View.GONE);
                    if (service.callerName != null) {
                        service.nameView.setText(service.callerName);
                        if (AppUtilities.getPrefString(service.getBaseContext(), "SPEACH").equals("1") && !localFound) {
                            // Spoken here only without a local match, because onPreExecute has
                            // already spoken the local name.
                            LocationService.broadcastSpeak(service, service.callerName);
                        }
                    }

                    if (service.callerNumber != null) {
                        service.numberView.setText(service.callerNumber);
                    }

                    if (service.callerLocation != null) {
                        // A location of "0" leaves the country view's current text; a null
                        // location hides the view.
                        if (!service.callerLocation.equals("0")) {
                            service.countryView.setText(service.callerLocation);
                        }
                    } else {
                        service.countryView.setVisibility(View.GONE);
                    }

                    if (AppUtilities.getPrefString(service.getBaseContext(), "Show_image").equals("1")) {
                        if (!service.imageUrl.equals("0")) {
                            ApplicationContext.settings.getImageLoader().displayImage(service.thumbUrl, service.photoView,
                                    ApplicationContext.settings.getDisplayOptions());
                        }
                    } else {
                        service.photoView.setVisibility(View.GONE);
                    }
                }
            } else {

                // Invalid JSON is reported with the request that was sent; with speech on and no
                // local match the no-result text is also shown.
                AppUtilities.reportError(serverUrl, requestJson, response);
                 if (AppUtilities.getPrefString(service.getBaseContext(), "SPEACH").equals("1") && !localFound) {
                     service.searchingView.setText(context.getResources().getString(R.string.NoResultFound));
                     service.searchingView.setVisibility(View.VISIBLE);
                 }

            }

        }
    }

    public CallerInfoTask(LocationService service, String number, Context context, String isContactList) {
        this.service = service;
        // The number is stored on the service, not the task, so onPreExecute and fetchCallerInfo
        // read it from there and a later task replaces it.
        service.searchNumber = number;
        this.context = context;
        this.helper = new HttpRequester();
        this.isContactList = isContactList;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        cancel(true);
        cancel(true);
        if (helper != null) {
            helper.close();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (service.searchingView != null)
            service.searchingView.setVisibility(View.VISIBLE);

        try {

            // The local lookup uses the normalized number, while the server request sends
            // service.searchNumber unchanged.
            CallerProfile callerProfile = service.contactDb.getCallerId(AppUtilities.normalizeNumber(context, service.searchNumber));
            if (callerProfile != null) {
                try {
                    localFound = true;
                    service.searchingView.setVisibility(View.GONE);
                    // getCallerId fills the profile by position: city holds the name, address the
                    // number, the time zone the country and latitude the image URL.
                    service.callerName = callerProfile.city;
                    service.callerNumber = callerProfile.address;
                    service.callerLocation = callerProfile.getTimezone();
                    service.imageUrl = callerProfile.latitude;
                    service.thumbUrl = callerProfile.phone;

                    service.nameView.setText(service.callerName);
                    service.numberView.setText(service.callerNumber);
                    // A location of "0" leaves the country view unchanged; a null location throws
                    // here and is caught below, leaving the later views unset while localFound
                    // stays true.
                    if (!service.callerLocation.equals("0")) {
                        service.countryView.setText(service.callerLocation);
                    }
                    if (AppUtilities.getPrefString(service.getBaseContext(), "Show_image").equals("1")) {
                        if (!service.imageUrl.equals("0")) {
                            ApplicationContext.settings.getImageLoader().displayImage(service.imageUrl, service.photoView,
                                    ApplicationContext.settings.getDisplayOptions());
                        }
                    } else {
                        service.photoView.setVisibility(View.GONE);
                    }

                    if (AppUtilities.getPrefString(context, "SPEACH").equals("1")) {
                        LocationService.broadcastSpeak(service, service.callerName);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (AppUtilities.getPrefString(context, "SPEACH").equals("1")) {
                // No local match: with speech on, a searching announcement is broadcast while the
                // server lookup runs.
                LocationService.broadcastSearching(service);


            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed local lookup is handled like a missing match.
            if (AppUtilities.getPrefString(context, "SPEACH").equals("1")) {
                LocationService.broadcastSearching(service);
            }
        }
        // Set here on the UI thread; fetchCallerInfo, which AsyncTask runs afterwards, sends it as
        // CODE.
        service.code = AppUtilities.getPrefString(context, "CODE");

    }

    private Void fetchCallerInfo() {
        // Each call builds a new request; KEY, FORCALLERID and APPID are fixed at "1" and IP at
        // "0".
        requestJson = new JSONObject();
        imei = AppUtilities.deviceImei(context);
        imsi = AppUtilities.getPrefString(context, "IMSI_REG");
        try {
            requestJson.put("KEY", "1");
            requestJson.put("MCC", AppUtilities.getPrefString(context, "MCC"));
            requestJson.put("MO", AppUtilities.getPrefString(context, "MO"));
            requestJson.put("SEARCH", service.searchNumber);
            requestJson.put("HANDSET", AppConstants.handsetType);
            requestJson.put("IMEI", imei);
            requestJson.put("CODE", service.code);
            requestJson.put("IMSI", imsi);
            requestJson.put("VERSION", AppUtilities.appVersionName(context));
            requestJson.put("FORCALLERID", "1");
            requestJson.put("COUNTRYABBREVIATION", countryAbbreviation);
            requestJson.put("MCCNETWORK", AppUtilities.networkMcc(context));
            requestJson.put("IP", "0");
            // An unset stored coordinate is sent as "0": an empty LONGITUDE preference becomes
            // "0", while a stored value such as "12.5" is sent as is.
            if (AppUtilities.getPrefString(context, "LONGITUDE").equals("")) {
                requestJson.put("LONGITUDE", "0");
            } else {
                requestJson.put("LONGITUDE", AppUtilities.getPrefString(context, "LONGITUDE"));
            }
            if (AppUtilities.getPrefString(context, "LATITUDE").equals("")) {
                requestJson.put("LATITUDE", "0");
            } else {
                requestJson.put("LATITUDE", AppUtilities.getPrefString(context, "LATITUDE"));
            }
            requestJson.put("ISCONTACTLIST", isContactList);
            String httpLink = AppUtilities.getPrefString(context, "Http_Link_callerid");
            // A stored URL replaces the shared AppConstants.apiUrl, so it also applies to every
            // later request.
            if (!httpLink.equals("")) {
                AppConstants.apiUrl = httpLink;
            }
            requestJson.put("APPID", "1");
            serverUrl = AppConstants.apiUrl;

            // Timestamps such as 14:03:07,125 bracket the post in the log, showing how long the
            // request took.
            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss,SSS");

            Log.i("test", "Before Hit " + df.format(new Date()));
            response = helper.post(serverUrl, requestJson);


            Log.i("test", "After Hit " + df.format(new Date()));
            if (AppUtilities.isValidJson(response)) {
                if (!AppUtilities.hasStatusCode(response)) {
                    // requestJson is replaced by the parsed reply only here, so the error reports
                    // in onPostExecute, which run only for status or invalid replies, still get
                    // the request that was sent.
                    requestJson = new JSONObject(response);
                    names = requestJson.getJSONArray("NAMES");
                    if (names.length() > 0) {
                        // Only the first entry of NAMES is used; an empty array leaves the service
                        // fields untouched.
                        firstName = names.getJSONObject(0);
                        // getString throws JSONException when a key is missing, which ends the
                        // copy there: fields assigned before it keep the new values, and later
                        // ones keep their old values.
                        service.callerName = firstName.getString("NAME");
                        service.isChat = firstName.getString("ISCHAT");
                        service.chatStatus = firstName.getString("STATUS");
                        service.imageUrl = firstName.getString("IMAGEURL");
                        service.thumbUrl = firstName.getString("THUMBURL");
                        service.callerNumber = firstName.getString("NUMBER");
                        service.xmppServer = firstName.getString("XMPPSERVER");
                        service.thumbUrl = firstName.getString("THUMBURL");
                        service.callerLocation = firstName.getString("LOCATION");
                        service.userName = firstName.getString("USERNAME");
                        service.appId = firstName.getString("APPID");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result is unused; onPostExecute reads the response field and the service fields
        // instead.
        return null;
    }

}
