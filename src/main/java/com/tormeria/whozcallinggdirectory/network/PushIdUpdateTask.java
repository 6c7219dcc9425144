/*
 * Sends the stored push id, together with operator, handset, SIM country code and app version, to
 * the server's UpdatePushId endpoint. A status code of 1 records PUSH_ID_BOOL as 1, and every
 * other outcome is reported through sendReportA. The HTTP helper is created in onPreExecute, so
 * the task must be started through execute for it to exist in doInBackground.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

// Update Push Id //
@SuppressLint("NewApi")
public final class PushIdUpdateTask extends AsyncTask<Void, Void, Void> {
	
	private HttpRequester helper;
	
	private JSONObject requestJson;
	
	String pushUrl;
	
	private String response;
	
	private JSONObject responseJson;

	/**
	 * Stays empty unless a reply with status fields parses, which sends onPostExecute to the
	 * report branch.
	 */
	private String statusCode = "";
	
	private String status = "Error";
	
	private String statusDescription = "Error";
	
	private String statusDescriptionAr = "Error";
	
	Context context;
	
	/**
	 * Constructor
	 */
	public PushIdUpdateTask(Context context) {
		
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		
		helper = new HttpRequester();
	}


	@Override
    protected final Void doInBackground(Void... params) {
		
		return updatePushId();

    }
	
	// Send the push id to the server
	private Void updatePushId() {

		// Request data
		requestJson = new JSONObject();
	
		try {
			
			// Request values are read through the application context; the context passed in is
			// used only to save the result.
			String mo = AppUtilities.getPrefString(ApplicationContext.getContext(), "MO");
			
			requestJson.put("MO", mo);
			
			requestJson.put("PUSH", AppUtilities.getPrefString(ApplicationContext.getContext(), "pushId"));
			
			requestJson.put("HANDSET", AppConstants.handsetType);
			
			requestJson.put("MCC", AppUtilities.simMcc(ApplicationContext.getContext()));
			
			requestJson.put("APPID", "1");
			
			requestJson.put("VERSION", AppUtilities.appVersionName(ApplicationContext.getContext()));
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		// URL
		pushUrl = AppConstants.securityUrl + "UpdatePushId";
		
		// Blocking call on the background thread; "error" marks a failed post.
		response = helper.post(pushUrl, requestJson);
		
		// Check response
		if (!response.equals("error") && AppUtilities.isValidJson(response)) {
			
			if (AppUtilities.hasStatusCode(response)) { 
				
				// Handle response
				try {

					responseJson = new JSONObject(response);
					
					statusCode = responseJson.getString("STATUSCODE");
					
					status = responseJson.getString("STATUS");
					
					statusDescription = responseJson.getString("STATUSDESCRIPTION");
					
					statusDescriptionAr = responseJson.getString("STATUSDESCRIPTIONAR");
				
				}catch (JSONException e) {
					
					e.printStackTrace();
				}
				
			}
		}
		
		return null;
	}
	
	/**
	 * Called once the background activity has completed
	 */
	@Override
	protected void onPostExecute(Void result) {
		
		super.onPostExecute(result);
		
		// Update UI
		try {
			
			// The catch reports the request too, so any exception here ends in the same report as
			// a failed status.
			if (statusCode.equals("1")) {
				
				AppUtilities.savePref(context, "1", "PUSH_ID_BOOL");
			
			} else {
				
				AppUtilities.sendReportA(pushUrl, requestJson, response);
			}
			
		} catch (Exception e) {
			
		    e.printStackTrace();
		    
			AppUtilities.sendReportA(pushUrl, requestJson, response);
		}
		
	}
	
	/**
	 *  Handle the cancellation of the task with a result
	 */
	@Override
	protected void onCancelled(Void result) {
		
		super.onCancelled(result);
		
		// Stop HTTP connection
		if (helper != null)
			helper.close();
		
		this.cancel(true);
	}
	
	/**
	 *  Handle the cancellation of the task
	 */
	@Override
	protected void onCancelled() {
		
		super.onCancelled();
		
		// Stop HTTP connection
		if (helper != null)
			helper.close();
		
		this.cancel(true);
	}

}
