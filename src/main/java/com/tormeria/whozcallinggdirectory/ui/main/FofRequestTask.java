/*
 * Posts the user's number, country code and page to the SelectFOF service and applies the reply.
 * In the background, requestFof reads the status fields of a status reply. For a list reply,
 * parseFofResponse instead stores the rows in the local people tables and saves the next page in
 * KEY_FOF_MORE. On the main thread a status code may lead to a registration dialog or to a fresh
 * copy of this task handed to AppUtilities. A list reply is drawn by FofDisplayTask when reset is
 * set and by FofMoreTask otherwise, and empty, error or non-JSON replies call the fragment's
 * finishLoadMore.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.ContactDetails;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
final class FofRequestTask extends AsyncTask<Void, Void, Void> {
  /**
   * Empty until the post returns; an empty reply is shown as a no-internet message, and "error" is
   * sent as an error report.
   */
  private String response        = "";
  private String statusCode      = "";
  private String status          = "";
  private String statusDescription      = "Error";
  private String statusDescriptionAr      = "Error";
  private Activity activity;
  private String mobileNumber;
  private String code;
  private HttpRequester httpClient;
  /**
   * When true, the stored tables and the shown list are emptied and the scroll position goes back
   * to 0 before new rows are shown.
   */
  private boolean reset;

  final ContactListFragment       fragment;
  /**
   * Sent as MORE; with page 0, the old and result tables are also cleared once rows arrive.
   */
  int   page  = 0;

  String requestUrl;
  private JSONObject requestParams, responseJson;

  @Override
  protected final Void doInBackground(Void... voids) {
    return requestFof();
  }

  @Override
  protected final void onCancelled(Void result) {
    super.onCancelled(result);
    cancel(true);

    if (httpClient != null) {
      httpClient.close();
    }
  }

  @Override
  protected final void onPostExecute(Void result) {
    super.onPostExecute(result);

    if (fragment.pullToRefreshAttacher != null) {
      fragment.pullToRefreshAttacher.setRefreshComplete();
    }

    if (!response.equals("")) {
      if (!response.equals("error")) {
        if (AppUtilities.isValidJson(response)) {
          if (AppUtilities.hasStatusCode(response)) {
            fragment.finishLoadMore();

            // Codes 100 and -1212 show the not-registered dialog; codes not listed here only end
            // the load-more state.
            if (statusCode.equals("100")) {
              AppUtilities.showNotRegisteredDialog(activity);
            }
            else if (statusCode.equals("-1313")) {
              // A new task with the same arguments is built for AppUtilities, since one AsyncTask
              // instance can be executed only once.
              FofRequestTask loadTask = new FofRequestTask(fragment, activity, mobileNumber, code, page, reset);
              AppUtilities.handleServerResponse(activity, response, loadTask);
            }
            else if (statusCode.equals("-1212")) {
              AppUtilities.showNotRegisteredDialog(activity);
            }
            else if (statusCode.equals("-1414")) {
              FofRequestTask loadTask = new FofRequestTask(fragment, activity, mobileNumber, code, page, reset);
              AppUtilities.checkRegistration(activity, loadTask);
            }
          }
          else {
            // No status code means parseFofResponse already stored the list in the background.
            // reset empties and redraws the whole list; otherwise FofMoreTask drops the trailing
            // LOADMORE row and appends the rows.
            if (reset) {
              fragment.contacts.clear();
              if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
              }
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // With the list now empty, FofDisplayTask refills it with random stored people
                // when any are outside the result; showProgress true keeps its bar hidden.
                new FofDisplayTask(fragment, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
              }
              else {
                new FofDisplayTask(fragment, true).execute();
              }
            }
            else {
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // loadFromServer true stops FofMoreTask from requesting again if the store turns
                // out empty.
                new FofMoreTask(fragment, true, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
              }
              else {
                new FofMoreTask(fragment, true, false).execute();
              }
            }
          }
        }
        else {
          // Reached for a reply that is not valid JSON.
          AppUtilities.sendErrorReport(requestUrl + "(FragmentFOF)", requestParams, response);
          fragment.finishLoadMore();
        }
      }
      else {
        AppUtilities.sendErrorReport(requestUrl + "(FragmentFOF)", requestParams, response);
        fragment.finishLoadMore();
      }
    }
    else {
      if (response.equals("")) {
        Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
      }
      else {
        AppUtilities.sendErrorReport(requestUrl + "(FragmentFOF)", requestParams, response);
      }
      fragment.finishLoadMore();
    }
  }

  public FofRequestTask(ContactListFragment adapter, Activity activity, String mobileNumber, String code, int page, boolean reset) {
    Log.e("FOFTask", "FOFTask");
    this.fragment = adapter;
    this.activity = activity;
    this.mobileNumber = mobileNumber;
    this.code = code;
    // Each task gets its own HttpRequester, which is closed when the task is cancelled.
    httpClient       = new HttpRequester();
    this.page       = page;
    // Points the fragment at the database singleton, so the tasks started from here read the same
    // store.
    fragment.contactStore = DatabaseHelper.getInstance();
    this.reset = reset;

    if (reset) {
      // A reset redraw then scrolls to the top.
      fragment.scrollPosition = 0;
    }
  }

  @Override
  protected final void onCancelled() {
    super.onCancelled();
    cancel(true);

    if (httpClient != null) {
      httpClient.close();
    }
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
  }

  private Void requestFof() {
    requestParams = new JSONObject();

    try {
      // MORE carries the page, and NEWFOF is sent as "1" on every request.
      requestParams.put("MO", mobileNumber);
      requestParams.put("MCC", AppUtilities.getPrefString(activity, "MCC"));
      requestParams.put("CODE", code);
      requestParams.put("HANDSET", AppConstants.handsetType);
      requestParams.put("MORE", page);
      requestParams.put("IMEI", AppUtilities.deviceImei(activity));
      requestParams.put("IMSI", AppUtilities.getPrefString(activity, "IMSI_REG"));
      requestParams.put("HANDSET", AppConstants.handsetType);
      requestParams.put("NEWFOF", "1");


      requestUrl = AppConstants.securityUrl + "SelectFOF";
      response = httpClient.post(requestUrl, requestParams);
      Log.w("response", response);

      // Status fields are read here in the background, so onPostExecute only has to compare
      // statusCode.
      if (!response.equals("") && !response.equals("error")) {
        if (AppUtilities.isValidJson(response)) {
          if (AppUtilities.hasStatusCode(response)) {
            String data = response;
            try {

              responseJson = new JSONObject(response);
              // Keys are read in order, and a missing key skips the rest, leaving later fields at
              // their defaults; a missing STATUSCODE leaves "", which matches no branch.
              statusCode = responseJson.getString("STATUSCODE");
              status = responseJson.getString("STATUS");
              statusDescription = responseJson.getString("STATUSDESCRIPTION");
              statusDescriptionAr = responseJson.getString("STATUSDESCRIPTIONAR");
            } catch (JSONException e) {
              e.printStackTrace();
            }

          }
          else {
            parseFofResponse(response);
          }
        }
      }
    }
    catch (JSONException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Runs on the background thread. Stores each row in the new-people table, then merges new people
   * into old.
   */
  private void parseFofResponse(String data) {
    JSONArray fofList = null;

    // With reset, the stored tables are emptied before any row is read; onPostExecute empties the
    // shown list.
    if (reset) {
      fragment.contactStore.clearAllPeopleTables();
    }

    try {
      JSONObject object = new JSONObject(data);
      fofList = object.getJSONArray("FOF");

      // Whether there are more FOF to load
      String showMore = object.getString("ISMORE");
      Log.e("ismore",showMore);
      // ISMORE "0" stores -1, which FofMoreTask reads as the end; otherwise the next page is
      // stored, so page 2 stores 3.
      if (showMore.equals("0")) {
        AppUtilities.savePref(activity, "-1", "KEY_FOF_MORE");
      } else {
        int nextPage = page + 1;
        AppUtilities.savePref(activity, nextPage+"", "KEY_FOF_MORE");
      }

      // The transaction is opened only for a non-empty list, and the finally block ends it under
      // the same condition.
      if (fofList != null && fofList.length() > 0) {
        fragment.contactStore.beginTransaction();
      }
      for (int index = 0; index < fofList.length(); index++) {
        JSONObject object2 = fofList.getJSONObject(index);
        String number = object2.getString("NUMBER");
        // Numbers other than "" and "0" get a leading +, so 15551234 becomes +15551234.
        if (!number.equals("") && !number.equals("0")) {
          number = "+" + number;
        }
        String contactName = object2.getString("NAME");
        String isChatValue = object2.getString("ISCHAT");
        String status = object2.getString("STATUS");
        String imageUrl = object2.getString("IMAGEURL");
        String xmppserver = object2.getString("XMPPSERVER");
        String thumbImageUrl = object2.getString("THUMBURL");
        int redundancy = object2.getInt("REDUNDANCY");
        String show = object2.getString("SHOW");
        String premium = object2.getString("PREMIUM");
        String appid = object2.optString("APPID");
        String username = object2.optString("USERNAME");
        String location = object2.optString("LOCATION");
        String id = object2.optString("ID");

        ContactDetails detail = new ContactDetails(
                number, contactName, isChatValue, status, imageUrl,
                thumbImageUrl, xmppserver, redundancy, show, premium, appid, username, location, id);

        fragment.contactStore.insertNewPeople(number, contactName, isChatValue, status, imageUrl,
                                                 thumbImageUrl, xmppserver, redundancy, show, id, premium, appid, username, location);
      }

      // Reached only after every row was read without a JSON error.
      if (fofList != null && fofList.length() > 0) {
        fragment.contactStore.setTransactionSuccessful();
      }
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    finally {
      if (fofList != null && fofList.length() > 0) {
        fragment.contactStore.endTransaction();
      }
    }

    try {
      if (fofList.length() != 0) {
        // First time loading of FOF
        if (page == 0) {
          // Page 0 with rows replaces the old and result tables, so the first page starts a fresh
          // list and later pages add to it.
          fragment.contactStore.clearPeopleOld();
          fragment.contactStore.deleteAllPeopleResult();
        }
      }

      // Merging and clearing the new table share one transaction, so the merged rows and the empty
      // new table are committed together.
      fragment.contactStore.beginTransaction();
      fragment.contactStore.mergeNewPeopleIntoOld();
      fragment.contactStore.clearPeopleNew();
      fragment.contactStore.setTransactionSuccessful();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      fragment.contactStore.endTransaction();
    }
  }
}
