/*
 * Fetches a captcha image for CaptchaDialog off the UI thread and then shows either the image or
 * an error. onPreExecute reveals the dialog's progress bar and creates the HttpRequester.
 * loadCaptcha posts device and SIM details in the background and decodes the Base64 image into the
 * dialog's captchaBitmap. onPostExecute hides the bar and either displays that bitmap or reports
 * the exchange and shows the error dialog. Cancellation closes the requester and hides the bar.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.Base64Codec;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptchaLoadTask extends AsyncTask {
    private HttpRequester httpHelper;
    private String appVersion;
    private String imei;
    private String imsiReg;
    private String mcc;
    private String mnc;
    private String operatorCode;
    private JSONObject requestJson;
    private String response;
    private String b64;
    String requestUrl;
    final CaptchaDialog dialog;

    public CaptchaLoadTask(CaptchaDialog captchadialog)
    {
        super();
        dialog = captchadialog;
    }


    protected final void onPreExecute()
    {
        dialog.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
        // This is created on the UI thread before doInBackground runs, and loadCaptcha uses it
        // without a null check.
        httpHelper = new HttpRequester();
    }

    protected final Object doInBackground(Object aobj[])
    {
        return loadCaptcha();
    }

    protected final void onCancelled()
    {
        super.onCancelled();
        cancel(true);
        cancel(true);
        // The requester exists only if onPreExecute ran, so otherwise the close and the bar hide
        // are skipped.
        if(httpHelper != null)
        {
            httpHelper.close();
            dialog.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same cleanup for the overload that receives the result.
     */
    protected final void onCancelled(Object obj)
    {
        super.onCancelled((Void)obj);
        cancel(true);
        if(httpHelper != null)
        {
            httpHelper.close();
            dialog.progressBar.setVisibility(View.GONE);
        }
    }

    protected final void onPostExecute(Object obj)
    {
        super.onPostExecute((Void)obj);
        dialog.progressBar.setVisibility(View.GONE);
        // Only a non-error response carrying a B64 field can succeed. Every other outcome,
        // including a response with a status code, falls through to the report and error dialog
        // below.
        if(!response.equals("error"))
        {
        	if(AppUtilities.hasB64Field(response))
        	{
        		// The bitmap is null when the JSON read failed or BitmapFactory could not decode
        		// the bytes, and that case is reported like a failed request.
        		if(dialog.captchaBitmap != null)
        			dialog.captchaImage.setImageBitmap(dialog.captchaBitmap);
        		else
        		{
        			AppUtilities.sendReportA(requestUrl, requestJson, response);
        			dialog.showErrorDialog();
        		}
        		return;
        	}
        	AppUtilities.hasStatusCode(response);
        }
        AppUtilities.sendReportA(requestUrl, requestJson, response);
        dialog.showErrorDialog();
    }
    
    private Void loadCaptcha() {
    	operatorCode = AppUtilities.getPrefString(dialog.activity, "MO");
        imei = AppUtilities.deviceImei(dialog.activity);
        imsiReg = AppUtilities.getPrefString(dialog.activity, "IMSI_REG");
        mcc = AppUtilities.simMcc(dialog.activity);
        mnc = AppUtilities.simMnc(dialog.activity);
        appVersion = AppUtilities.appVersionName(dialog.activity);
        requestJson = new JSONObject();
        
        try
        {
            // If a JSONException is thrown, filling stops at the failing key, but the request is
            // still sent with the keys already put.
            requestJson.put("KEY", "1");
            requestJson.put("MCC", mcc);
            requestJson.put("MNC", mnc);
            requestJson.put("HANDSET", AppConstants.handsetType);
            requestJson.put("IMEI", imei);
            requestJson.put("IMSI", imsiReg);
            requestJson.put("MO", operatorCode);
            requestJson.put("VERSION", appVersion);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        // Built from the current securityUrl, which MaintenanceCheckTask may have replaced with a
        // server link.
        requestUrl = (new StringBuilder(String.valueOf(AppConstants.securityUrl))).append("SelectEncryptionCaptcha").toString();
        response = httpHelper.post(requestUrl, requestJson);
        if(!response.equals("error"))
        {
        	if(AppUtilities.isValidJson(response))
        	{
	            if(AppUtilities.hasB64Field(response))
	            {
	                try
	                {
	                    b64 = (new JSONObject(response)).getString("B64");
	                    dialog.captchaBytes = Base64Codec.decode(b64);
	                    dialog.captchaBitmap = BitmapFactory.decodeByteArray(dialog.captchaBytes, 0, dialog.captchaBytes.length);
	                }
	                catch(JSONException jsonexception1)
	                {
	                    jsonexception1.printStackTrace();
	                }
	            } else
	            if(AppUtilities.hasStatusCode(response))
	            {
	                // A response with a status code and no B64 field is handed to the dialog's
	                // parseResponse from this worker thread.
	                dialog.parseResponse(response);
	            }
        	}
        }
        return null;
    }

}
