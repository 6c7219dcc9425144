package com.tormeria.whozcallinggdirectory.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CallLog;

import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One-time import of the call log: the numbers of recent calls that are not in the phone book are
 * sent to SelectCallLogNames, and each number the server can name is added to the history as an
 * incoming ("1"), outgoing ("2") or missed ("3") call. CALL_LOG_DONE is set to "1" once the server
 * has answered with its NAMES list, or when there is nothing to send, so MainActivity stops
 * starting the task.
 */
@SuppressLint("NewApi")
public final class CallLogNamesTask extends AsyncTask<Void, Void, Void> {
	/** The most recent calls looked at. */
	private static final int MAX_NUMBERS = 50;
	private final Activity activity;
	private HttpRequester requester;
	private JSONObject requestParams;
	private String requestUrl;
	private String response = "";
	private boolean done = false;

	public CallLogNamesTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		requester = new HttpRequester();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Newest first, one entry per number, with the type of its latest call.
		ArrayList<String> numbers = new ArrayList<String>();
		ArrayList<String> types = new ArrayList<String>();
		try {
			Cursor cursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					new String[] { CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME }, null, null,
					CallLog.Calls.DATE + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext() && numbers.size() < MAX_NUMBERS) {
					String number = cursor.getString(0);
					String cachedName = cursor.getString(2);
					if (number != null && !number.trim().equals("") && (cachedName == null || cachedName.equals(""))
							&& !numbers.contains(number)) {
						numbers.add(number);
						types.add(String.valueOf(cursor.getInt(1)));
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			// No access to the call log: nothing to send.
			e.printStackTrace();
		}
		if (numbers.size() == 0) {
			done = true;
			return null;
		}
		requestParams = new JSONObject();
		try {
			String mo = AppUtilities.getPrefString(activity, "MO");
			requestParams.put("MO", mo);
			requestParams.put("MCC", AppUtilities.getPrefString(activity, "MCC"));
			requestParams.put("CODE", AppUtilities.countryCodeOfNumber(activity, mo));
			requestParams.put("HANDSET", AppConstants.handsetType);
			requestParams.put("IMEI", AppUtilities.deviceImei(activity));
			requestParams.put("IMSI", AppUtilities.getPrefString(activity, "IMSI_REG"));
			requestParams.put("VERSION", AppUtilities.appVersionName(activity));
			requestParams.put("NUMBERS", new JSONArray(numbers));

			requestUrl = AppConstants.securityUrl + "SelectCallLogNames";
			response = requester.post(requestUrl, requestParams);
			if (!response.equals("") && !response.equals("error") && AppUtilities.isValidJson(response)) {
				JSONObject reply = new JSONObject(response);
				JSONArray names = reply.optJSONArray("NAMES");
				// Oldest first, so the newest call ends on top of the history.
				for (int i = numbers.size() - 1; i >= 0 && names != null; i--) {
					for (int j = 0; j < names.length(); j++) {
						JSONObject row = names.getJSONObject(j);
						String name = row.optString("NAME", "0");
						if (row.optString("NUMBER").equals(numbers.get(i)) && !name.equals("") && !name.equals("0")) {
							DatabaseHelper.getInstance().insertSearchHistory(name, numbers.get(i), row.optString("IMAGEURL", "0"),
									row.optString("THUMBURL", "0"), row.optString("STATUS", "0"), row.optString("ISCHAT", "0"),
									row.optString("USERNAME", "0"), row.optString("XMPPSERVER", "0"), AppUtilities.currentDate(),
									row.optString("CODE", "0"), row.optString("COUNTRY", "0"), types.get(i),
									row.optString("PREMIUM", "0"), "0", "0", "0", row.optString("APPID", "0"));
						}
					}
				}
				// A reply without NAMES (not registered yet, for example) leaves the import to a later start.
				done = names != null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (done) {
			AppUtilities.savePref(activity, "1", "CALL_LOG_DONE");
		} else if (requestUrl != null) {
			AppUtilities.sendReport(requestUrl, requestParams, response);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (requester != null) {
			requester.close();
		}
	}
}
