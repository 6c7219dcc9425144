package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.Intent;
import android.os.AsyncTask;

import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Step "3": after the user has sent the registration SMS, asks the VerifySendSms endpoint every
 * 10 s, until the 180 s wait ends, whether the SMS has arrived. A STATUSCODE of "1" brings the
 * key under KEY and is handled like the ACTION_SENDSMSCODE_PUSH_RECEIVED push: the registration
 * prefs are saved and ACTION_LAUNCH_REGISTRATION is broadcast.
 */
final class SmsSendTask extends AsyncTask<Void, Void, Void>
{
	final NabzSendingSmsActivity activity;
	private HttpRequester m_request;
	private JSONObject requestJson;
	private String key = "";
	boolean success = false;

	SmsSendTask(NabzSendingSmsActivity activity)
	{
		this.activity = activity;
	}

	protected void onPreExecute()
	{
		m_request = new HttpRequester();
		super.onPreExecute();
	}

	protected Void doInBackground(Void... params)
	{
		requestJson = new JSONObject();
		try {
			requestJson.put("mcc", AppUtilities.simMcc(activity.activity));
			requestJson.put("mnc", AppUtilities.simMnc(activity.activity));
			requestJson.put("mcc_network", AppUtilities.networkMcc(activity.activity));
			requestJson.put("handset", AppConstants.handsetType);
			requestJson.put("imei", AppUtilities.deviceImei(activity.activity));
			requestJson.put("imsi", AppUtilities.imsiOrRegistered(activity.activity));
			requestJson.put("mo", activity.mobileNumber);
			requestJson.put("app_id", "1");
			requestJson.put("version", AppUtilities.appVersionName(activity.activity));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = AppConstants.securityUrl + "VerifySendSms";
		while (!success && !activity.timerExpired && !isCancelled())
		{
			String responseStr = m_request.post(url, requestJson);
			if (!responseStr.equals("error") && AppUtilities.isValidJson(responseStr))
			{
				try {
					JSONObject responseJson = new JSONObject(responseStr);
					if (responseJson.optString("STATUSCODE").equals("1"))
					{
						key = responseJson.optString("KEY");
						success = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (!success)
			{
				try {
					Thread.sleep(10000L);
				} catch (InterruptedException e) {
					return null;
				}
			}
		}
		return null;
	}

	protected void onPostExecute(Void result)
	{
		if (success)
		{
			AppUtilities.sendReportB("CUSTOM", requestJson, "SendingSmsActivity-SendSms");
			AppUtilities.savePref(activity.activity, activity.mobileNumber, "MO");
			AppUtilities.savePref(activity.activity, activity.mobileNumber, "userId");
			AppUtilities.savePref(activity.activity, AppUtilities.imsiOrRegistered(activity.activity), "IMSI_REG");
			AppUtilities.savePref(activity.activity, "", "realimsi");
			AppUtilities.savePref(activity.activity, "", "proceedoredit");
			AppConstants.tempKey = activity.mobileNumber;
			AppUtilities.storeDefaultKey(activity.activity, key);
			activity.activity.sendBroadcast(new Intent("ACTION_LAUNCH_REGISTRATION"));
		}
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		if (m_request != null)
		{
			m_request.close();
		}
	}
}
