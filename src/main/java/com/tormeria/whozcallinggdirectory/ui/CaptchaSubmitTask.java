/*
 * Posts the typed captcha text, together with device and SIM identifiers, to the security server's
 * CheckEncryptionCaptcha endpoint, then handles the reply on the UI thread. performRequest builds
 * the JSON body and posts it with the HttpRequester that onPreExecute created. It also decodes an
 * optional new image from the reply into the owning dialog. onPostExecute parses the reply into
 * the dialog and then branches on the status. "1" stores a key and ends the dialog. "-1414" stores
 * a constant key. Any other status shows the new image or starts a CaptchaLoadTask. Replies that
 * cannot be used go to sendReportA.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ui.reg.WaitScreenActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.Base64Codec;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptchaSubmitTask extends AsyncTask<Void, Void, Void>{
	
	final CaptchaDialog owner;
	private HttpRequester httpClient;
	private JSONObject requestJson;
	String url;
	private String response, text, encodedImage, mo, imei, imsi, mcc, mnc, version;
	private int attempt = -1;
	
    public CaptchaSubmitTask(CaptchaDialog dialog, String text) {
		super();
		owner = dialog;
		this.text = text;
	}

	@Override
    protected final Void doInBackground(final Void... params) {
        return performRequest();
    }

    @Override
    protected final void onCancelled() {
    	super.onCancelled();
        this.cancel(true);
        this.cancel(true);
        if (httpClient != null) {
            httpClient.close();
            owner.progressBar.setVisibility(View.GONE);
        }
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
    }

    @Override
    protected final void onCancelled(final Void result) {
        // The default onCancelled(Result) calls onCancelled(), so on platforms that use this
        // overload both bodies run.
        super.onCancelled(result);
        this.cancel(true);
        if (httpClient != null) {
            httpClient.close();
            owner.progressBar.setVisibility(View.GONE);
        }
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (owner.progressDialog != null) {
            owner.progressDialog.show();
        }
        // The client is created on the UI thread before doInBackground runs, and performRequest
        // relies on it being set.
        httpClient = new HttpRequester();
    }

    @Override
    protected final void onPostExecute(final Void result) {
        super.onPostExecute(result);
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
        // A literal "error" reply, or any reply that is not valid JSON, is passed to sendReportA
        // with the URL and request body and leaves the dialog open and unchanged.
        if (!response.equals("error")) {
            if (AppUtilities.isValidJson(response)) {
				owner.parseResponse(response);
        		// On status "1", the reply's CAPTCHA value is stored when present, and the typed
        		// text otherwise. Then an actionRefresh broadcast is sent, callback.onCancel runs
        		// and the dialog is dismissed.
        		if(owner.statusCode.equals("1")){
        			if(owner.captchaCode.equals("")){
        				AppUtilities.storeKeyFromValue(owner.activity, text);
        			}else{
        				AppUtilities.storeKeyFromValue(owner.activity, owner.captchaCode);
        			}
        			Intent i = new Intent(WaitScreenActivity.actionRefresh);
    				owner.activity.sendBroadcast(i);
        			owner.callback.onCancel();
        			owner.self.dismiss();
        		}else if(owner.statusCode.equals("-1414")){
        			// The constant stored here under the KEY preference is what makes
        			// performRequest send is_static_key "1" on later submits.
        			AppUtilities.savePref(owner.activity, "YOUR_16_CHAR_KEY", "KEY");
        			owner.callback.onCancel();
        			owner.self.dismiss();
        		}else{
					// captchaBitmap comes from this response's B64 field. If that field was absent
					// or bad, it is null and a new captcha is loaded.
					if (owner.captchaBitmap != null) {
						owner.captchaImage.setImageBitmap(owner.captchaBitmap);
					} else {
						// imageTask is replaced without cancelling any task it already held.
						owner.imageTask = null;
						owner.imageTask = new CaptchaLoadTask(owner);
						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							owner.imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							owner.imageTask.execute();
						}
			         }
        		}
            } else {
                AppUtilities.sendReportA(this.url, this.requestJson, this.response);
                
            }
        } else {
        	AppUtilities.sendReportA(this.url, this.requestJson, this.response);
        	
        }
    }

    /**
     * Runs on the worker thread. If any put throws, the exception is printed and the partly built
     * body is still posted.
     */
    private Void performRequest() {
    	
    	mo = AppUtilities.getPrefString(owner.activity, "MO");
        imei = AppUtilities.deviceImei(owner.activity);
        imsi = AppUtilities.getPrefString(owner.activity, "IMSI_REG");
        mcc = AppUtilities.simMcc(owner.activity);
        mnc = AppUtilities.simMnc(owner.activity);
        
        version = AppUtilities.appVersionName(owner.activity);
        
        requestJson = new JSONObject();
        try {
        	requestJson.put("KEY", "1");
        	requestJson.put("MCC", mcc);
        	requestJson.put("MNC", mnc);
        	requestJson.put("HANDSET", AppConstants.handsetType);
        	requestJson.put("IMEI", imei);
        	requestJson.put("IMSI", imsi);
        	requestJson.put("MO", mo);
        	requestJson.put("VERSION", version);
        	requestJson.put("TEXT", text);
        	// is_in_app is "1" only when the stored STEP_REG_SHARE_CONTACTS value is exactly "1".
        	// Any other value sends "0".
        	if(AppUtilities.getPrefString(owner.activity, "STEP_REG_SHARE_CONTACTS").equals("1")){
        		requestJson.put("is_in_app", "1");
        	}else{
        		requestJson.put("is_in_app", "0");
        	}
        	if(AppUtilities.getPrefString(owner.activity, "KEY").equals("YOUR_16_CHAR_KEY")){
        		requestJson.put("is_static_key", "1");
        	}else{
        		requestJson.put("is_static_key", "0");
        	}
        	
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        
        owner.captchaCode = "";
        
        // No separator is added between the two parts. For example, a base ending in "/svc/" gives
        // "/svc/CheckEncryptionCaptcha".
        this.url = new StringBuilder(String.valueOf(AppConstants.securityUrl)).append("CheckEncryptionCaptcha").toString();
        this.response = httpClient.post(this.url, this.requestJson);
        // Cleared before the reply is parsed, so a bitmap left by an earlier image task is never
        // mistaken for one from this reply.
        owner.captchaBitmap = null;
        
        // B64 is optional. A missing key or bad Base64 is caught and leaves captchaBitmap
        // null. Undecodable image bytes make decodeByteArray return null.
        try {
			JSONObject jsonObject = new JSONObject(response);
			encodedImage = jsonObject.getString("B64");
			owner.captchaBytes = Base64Codec.decode(encodedImage);
            owner.captchaBitmap = BitmapFactory.decodeByteArray(owner.captchaBytes, 0, owner.captchaBytes.length);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RuntimeException e){
			e.printStackTrace();
		}
        
        return null;
    }
}
