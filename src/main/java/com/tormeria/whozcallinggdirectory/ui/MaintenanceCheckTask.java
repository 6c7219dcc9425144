/*
 * Asks the server whether it is under maintenance and updates ServerUnderMaintenanceActivity with
 * the answer. onPreExecute creates the requester and the request object. checkMaintenance posts
 * the SIM codes and app version in the background, then stores any returned links and maintenance
 * state in preferences and AppConstants. onPostExecute counts the attempt and relaunches
 * SplashScreen when the state is not "1". It also shows the description and reveals the close
 * button from the fourth attempt onward.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

public final class MaintenanceCheckTask extends AsyncTask
{
	private HttpRequester httpHelper;
	private JSONObject requestJson;
	private JSONObject responseJson;
	private String responseText;
	final ServerUnderMaintenanceActivity maintenanceActivity;

	/**
	 * These are filled from the response in the background and read in onPostExecute, and they
	 * stay empty when the request fails.
	 */
	String callLink = "";
	String maintenanceDescription = "";
	String globalLink = "";
	String isInMaintenance = "";

	public MaintenanceCheckTask(ServerUnderMaintenanceActivity serverundermaintenanceactivity)
	{
		super();
        maintenanceActivity = serverundermaintenanceactivity;
	}

	protected final void onPostExecute(Object obj)
	{
		super.onPostExecute((Void)obj);
		// Each finished check adds one to the stored retry counter, so a stored 2 gives i = 3.
		int i = 1 + AppUtilities.getPrefInt(maintenanceActivity.context, "maintenance_retry_counter");
		AppUtilities.savePref(maintenanceActivity.context, (new StringBuilder(String.valueOf(i))).toString(), "maintenance_retry_counter");
		// Any value other than "1" counts as out of maintenance, including the empty default left
		// by a failed or unparsable response. In that case the counter and flag are reset and
		// SplashScreen starts.
		if(!isInMaintenance.equals("1"))
		{
		AppUtilities.savePref(maintenanceActivity.context, "0", "maintenance_retry_counter");
		AppUtilities.savePref(maintenanceActivity.context, "0", "is_in_maintenance");
		Intent intent = new Intent(maintenanceActivity.context, SplashScreen.class);
		intent.setFlags(0x10008000);
		maintenanceActivity.activity.startActivity(intent);
		maintenanceActivity.activity.finish();
		}
		if(!maintenanceDescription.equals(""))
			((TextView)maintenanceActivity.findViewById(R.id.maintenanceText)).setText(maintenanceDescription);
		// This uses the local i, not the reset preference. A stored 2 gives i = 3 and keeps the
		// button hidden; a stored 3 gives i = 4 and shows it.
		if(i < 4)
			maintenanceActivity.findViewById(R.id.closeButton).setVisibility(View.GONE);
		else
		maintenanceActivity.findViewById(R.id.closeButton).setVisibility(View.VISIBLE);
	}

	private Void checkMaintenance()
	{
		try
		{
			requestJson.put("MCC", AppUtilities.getPrefString(maintenanceActivity.context, "MCC"));
			requestJson.put("MNC", AppUtilities.getPrefString(maintenanceActivity.context, "MNC"));
			requestJson.put("HANDSET", AppConstants.handsetType);
			requestJson.put("APPID", "1");
			requestJson.put("VERSION", AppUtilities.appVersionName(maintenanceActivity.context));
		}
		catch(JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
		responseText = httpHelper.post(AppConstants.pendingValue, requestJson);
		if(!responseText.equals("error") && AppUtilities.isValidJson(responseText))
			try
			{
				responseJson = new JSONObject(responseText);
				callLink = responseJson.optString("call_link");
				maintenanceDescription = responseJson.optString("maintenance_description");
				globalLink = responseJson.optString("global_link");
				isInMaintenance = responseJson.optString("is_in_maintenance");
				// Empty links leave the current URLs and preferences unchanged, while non-empty
				// ones replace the shared AppConstants value that later requests use.
				if(!callLink.equals(""))
				{
					AppUtilities.savePref(maintenanceActivity.context, callLink, "Http_Link_callerid");
					AppConstants.apiUrl = callLink;
				}
				if(!globalLink.equals(""))
				{
					AppUtilities.savePref(maintenanceActivity.context, globalLink, "Http_Link");
					AppConstants.securityUrl = globalLink;
				}
				// Only a state of "1" is saved here; the stored flag is cleared in onPostExecute.
				if(isInMaintenance.equals("1"))
				{
					AppUtilities.savePref(maintenanceActivity.context, isInMaintenance, "is_in_maintenance");
					if(!maintenanceDescription.equals(""))
					{
						AppUtilities.savePref(maintenanceActivity.context, maintenanceDescription, "maintenance_description");
						return null;
					}
				}
			}
			catch(JSONException jsonexception1)
			{
				jsonexception1.printStackTrace();
			}
		return null;
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		httpHelper = new HttpRequester();
		// Both objects must exist before doInBackground, which fills and posts requestJson without
		// null checks.
		requestJson = new JSONObject();
	}

	protected final Object doInBackground(Object aobj[])
	{
		return checkMaintenance();
	}
}
