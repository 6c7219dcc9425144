package com.tormeria.whozcallinggdirectory.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.ContactsContract;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.KeyValue;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the phone book to InsertContacts and stores what comes back.
 * <p>
 * The phone's contacts are first copied into tbl_favorites_temp; tbl_favorites then follows that
 * snapshot (new numbers added, removed ones deleted, renames copied). The reply lists the
 * contacts that use the app; they replace tbl_profiles (the favorites) and are flagged in
 * tbl_favorites, so the invite list keeps only the others. "update_favorites" and "UPDATE_MENU"
 * are sent when the task ends, whatever the outcome, so waiting screens can stop their progress.
 * With loadFof the people-you-may-know list is fetched again afterwards.
 */
@SuppressLint("NewApi")
public class FavoritesSyncTask extends AsyncTask<Void, Void, Void> {
	final Activity activity;
	final boolean showProgress;
	final boolean loadFof;
	private Dialog progressDialog;
	private HttpRequester requester;
	private JSONObject requestParams;
	private String requestUrl;
	String response = "";
	String statusCode = "";
	/** True once the reply's CONTACTS list was stored. */
	boolean synced = false;

	public FavoritesSyncTask(Activity activity, boolean showProgress, boolean loadFof) {
		this.activity = activity;
		this.showProgress = showProgress;
		this.loadFof = loadFof;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		requester = new HttpRequester();
		if (showProgress) {
			progressDialog = new Dialog(activity, R.style.NewDialog);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setContentView(R.layout.progressbar_view);
			progressDialog.show();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		readPhoneBook();
		uploadContacts();
		return null;
	}

	/**
	 * Copies every phone number of the address book into tbl_favorites_temp, replacing the last
	 * snapshot.
	 */
	private void readPhoneBook() {
		DatabaseHelper.beginTransaction();
		try {
			DatabaseHelper.clearTempFavorites();
			Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String contactId = cursor.getString(0);
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					if (number != null && !number.trim().equals("")) {
						DatabaseHelper.insertTempFavorite(name == null ? number : name, number.trim(), contactId);
					}
				}
				cursor.close();
			}
			DatabaseHelper.setTransactionSuccessful();
		} catch (Exception e) {
			// No access to the contacts: the snapshot stays empty.
			e.printStackTrace();
		} finally {
			DatabaseHelper.endTransaction();
		}
	}

	private void uploadContacts() {
		requestParams = new JSONObject();
		try {
			JSONArray contacts = new JSONArray();
			Cursor cursor = DatabaseHelper.getTempFavorites();
			while (cursor.moveToNext()) {
				JSONObject contact = new JSONObject();
				contact.put("NAME", cursor.getString(cursor.getColumnIndex("favorites_name")));
				contact.put("NUMBER", cursor.getString(cursor.getColumnIndex("favorites_number")));
				contact.put("CONTACTID", cursor.getString(cursor.getColumnIndex("contact_id")));
				contacts.put(contact);
			}
			cursor.close();
			String mo = AppUtilities.getPrefString(activity, "MO");
			requestParams.put("MO", mo);
			requestParams.put("MCC", AppUtilities.getPrefString(activity, "MCC"));
			requestParams.put("CODE", AppUtilities.countryCodeOfNumber(activity, mo));
			requestParams.put("HANDSET", AppConstants.handsetType);
			requestParams.put("IMEI", AppUtilities.deviceImei(activity));
			requestParams.put("IMSI", AppUtilities.getPrefString(activity, "IMSI_REG"));
			requestParams.put("VERSION", AppUtilities.appVersionName(activity));
			requestParams.put("CONTACTS", contacts);

			requestUrl = AppConstants.securityUrl + "InsertContacts";
			response = requester.post(requestUrl, requestParams);
			if (!response.equals("") && !response.equals("error") && AppUtilities.isValidJson(response)) {
				JSONObject reply = new JSONObject(response);
				if (reply.has("CONTACTS")) {
					storeProfiles(reply.getJSONArray("CONTACTS"));
					synced = true;
				} else {
					statusCode = reply.optString("STATUSCODE");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Brings tbl_favorites in line with the snapshot and replaces tbl_profiles with the app users
	 * of the reply. A contact keeps the name it has in the phone book.
	 */
	private void storeProfiles(JSONArray users) throws JSONException {
		DatabaseHelper.beginTransaction();
		try {
			DatabaseHelper.insertNewFavoritesFromTemp();
			DatabaseHelper.deleteRemovedFavorites();
			DatabaseHelper.getInstance().syncFavoriteNames();
			DatabaseHelper.clearProfiles();
			for (int i = 0; i < users.length(); i++) {
				JSONObject user = users.getJSONObject(i);
				String contactId = user.optString("CONTACTID", "0");
				KeyValue local = DatabaseHelper.getContactFavorites(contactId);
				String name = local.getKey() != null && !local.getKey().equals("") ? local.getKey() : user.optString("NAME", "0");
				DatabaseHelper.insertProfile(contactId, user.optString("MO", "0"), name, user.optString("ISCHAT", "0"),
						user.optString("STATUS", "0"), user.optString("IMAGEURL", "0"), user.optString("XMPPSERVER", "0"),
						user.optString("THUMBURL", "0"), user.optString("ISUNLISTED", "0"), user.optString("USERNAME", "0"),
						user.optString("APPID", "0"), user.optString("LOCATION", "0"));
			}
			DatabaseHelper.setTransactionSuccessful();
		} finally {
			DatabaseHelper.endTransaction();
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		activity.sendBroadcast(new Intent("update_favorites"));
		activity.sendBroadcast(new Intent("UPDATE_MENU"));
		if (synced) {
			if (loadFof) {
				String mo = AppUtilities.getPrefString(activity, "MO");
				FofFetchTask fofTask = new FofFetchTask(activity, AppUtilities.countryCodeOfNumber(activity, mo), 0, false);
				if (Build.VERSION.SDK_INT >= 11) {
					fofTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					fofTask.execute();
				}
			}
		} else if (statusCode.equals("-1212")) {
			AppUtilities.showNotRegisteredDialog(activity);
		} else if (statusCode.equals("-1313")) {
			AppUtilities.handleServerResponse(activity, response, retryTask());
		} else if (statusCode.equals("-1414")) {
			AppUtilities.checkRegistration(activity, retryTask());
		} else {
			AppUtilities.sendReport(requestUrl, requestParams, response);
		}
	}

	/** A fresh task with the same arguments, since an AsyncTask runs only once. */
	FavoritesSyncTask retryTask() {
		return new FavoritesSyncTask(activity, showProgress, loadFof);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (requester != null) {
			requester.close();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
