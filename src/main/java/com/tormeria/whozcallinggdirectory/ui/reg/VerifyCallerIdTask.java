/*
 * Verifies a caller id for NabzSendingSmsActivity in the background. It builds a JSON request from
 * SIM and device identifiers, the mobile number and the caller id in "+" form, posts it to
 * VerifyCallerID, and counts STATUSCODE "1" as success. onPostExecute first sends a CUSTOM report.
 * On success it then saves the number and registration preferences and broadcasts
 * ACTION_LAUNCH_REGISTRATION.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.Intent;
import android.os.AsyncTask;

import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

final class VerifyCallerIdTask extends AsyncTask<Void, Void, Void> 
{
	final NabzSendingSmsActivity activity;
	/**
	 * requestJson is kept so onPostExecute can resend it in the success report.
	 */
	private JSONObject requestJson, responseJson;
	private HttpRequester m_request;
	private String responseStr = "", strStatusCode = "0";
	boolean success = false;
	String verifyUrl;
	private String imei, mcc, imsi, mnc;
	int requestCount = 0;
	private String callerId = "";
	/**
	 * callerId is normalised only during doInBackground; onPostExecute reads the normalised value.
	 */
	public VerifyCallerIdTask(NabzSendingSmsActivity activity, String callerId)
	{
		this.activity = activity;
		this.callerId = callerId;
	}
	
	protected void onPreExecute()
	{
		// Created just before doInBackground; the null checks in onCancelled cover cancellation
		// before this runs.
		m_request = new HttpRequester();
		super.onPreExecute();
	}
	
	protected Void doInBackground(Void... params) 
	{
		return verifyCallerId();
	}
	
	private Void verifyCallerId() 
	{
		
		// Stays true until onPostExecute clears it.
		activity.verifying = true;

		requestJson = new JSONObject();

		imei = AppUtilities.deviceImei(activity.activity);
		imsi = AppUtilities.imsiOrRegistered(activity.activity);

		mcc = AppUtilities.simMcc(activity.activity);
		mnc = AppUtilities.simMnc(activity.activity);

		try {
			requestJson.put("mcc", mcc);
			requestJson.put("mnc", mnc);
			requestJson.put("mcc_network", AppUtilities.networkMcc(activity.activity));
			requestJson.put("handset", AppConstants.handsetType);
			requestJson.put("imei", imei);
			requestJson.put("imsi", imsi);
			requestJson.put("mo", activity.mobileNumber);
			requestJson.put("app_id", "1");
			requestJson.put("version", AppUtilities.appVersionName(activity.activity));
			// the caller id is sent in "+" international form
			if(callerId.startsWith("00"))
			{
				// Only a leading "00" is stripped: "0044123" becomes "+44123", and "44123" also
				// becomes "+44123"; "+44123" stays.
				callerId = callerId.substring(2);
			}
			if (!callerId.startsWith("+"))
				callerId = "+" + callerId;
			requestJson.put("caller_id", callerId);

			verifyUrl = AppConstants.securityUrl + "VerifyCallerID";
			
			// The literal "error" and any non-JSON body both leave success false.
			responseStr = m_request.post(verifyUrl, requestJson);
			
			if(!responseStr.equals("error"))
			{
				if(AppUtilities.isValidJson(responseStr))
				{
					try
					{
						responseJson = new JSONObject(responseStr);
						
						// optString gives "" for a missing key, so only an exact "1" succeeds;
						// "01" or 1.0 do not.
						strStatusCode = responseJson.optString("STATUSCODE");
						
						if(strStatusCode.equals("1"))
						{
							success = true;
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return null;
	}
	
	protected void onPostExecute(Void result)
	{
		try 
		{
			// Built from the stored MCC and MNC preferences, not the live values sent above, and
			// sent whatever the outcome; a failure here is printed and the rest continues.
			JSONObject imsiRegReportJson = new JSONObject();
			imsiRegReportJson.put("MCC", AppUtilities.getPrefString(activity.activity, "MCC"));
			imsiRegReportJson.put("MNC", AppUtilities.getPrefString(activity.activity, "MNC"));
			imsiRegReportJson.put("HANDSET", AppConstants.handsetType);
			imsiRegReportJson.put("MO", activity.mobileNumber);
			imsiRegReportJson.put("APPID", "1");
			imsiRegReportJson.put("IMEI", AppUtilities.deviceImei(activity.activity));
			imsiRegReportJson.put("IMSI", AppUtilities.imsiOrRegistered(activity.activity));
			
			AppUtilities.sendReportB("CUSTOM", imsiRegReportJson, "SendingSmsActivity-VerifyCallerId");
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		activity.verifying = false;
		if(success)
		{
			AppUtilities.sendReportB("CUSTOM", requestJson, "SendingSmsActivity-VerifyCallerId");
			AppUtilities.savePref(activity.activity, activity.mobileNumber, "MO");
			AppUtilities.savePref(activity.activity, activity.mobileNumber, "userId");
			AppUtilities.savePref(activity.activity, AppUtilities.imsiOrRegistered(activity.activity), "IMSI_REG");
			AppUtilities.savePref(activity.activity, "", "realimsi");
			AppUtilities.savePref(activity.activity, "", "proceedoredit");
			// replace removes every "+": "+4412" gives "4412", and a number without "+" is used
			// unchanged.
			AppConstants.tempKey = activity.mobileNumber.contains("+") ? activity.mobileNumber.replace("+", "") : activity.mobileNumber;
			// callerId always starts with "+" here, after normalisation.
			AppUtilities.storeKeyFromSubstring(activity.activity, callerId);
			Intent registrationIntent = new Intent("ACTION_LAUNCH_REGISTRATION");
			activity.activity.sendBroadcast(registrationIntent);
		}
		else
		{
			// On failure the confirm dialog appears only if the activity set pendingDialog.
			if(activity.pendingDialog)
			{
				activity.showConfirmNumberDialog();
			}
		}
	}
	/**
	 * Both onCancelled overloads close the HttpRequester when one was created.
	 */
	@Override 
	protected void onCancelled()
	{
		super.onCancelled();
		this.cancel(true);
		if(m_request != null)
		{
			m_request.close();
		}	
	}
	@Override 
	protected void onCancelled(Void result)
	{
		super.onCancelled(result);
		this.cancel(true);
		if(m_request != null)
		{
			m_request.close();
		}	
	}
}
