/*
 * Runs one search by number against the server. onPreExecute shows a cancelable progress dialog
 * for a first search (more == 0), and doInBackground posts a JSON request built from the
 * constructor arguments and stored preferences. onPostExecute then routes the raw response string
 * on the UI thread; that string is the only state handed from the worker step to the UI step.
 * Responses with a B64 field are sorted by STATUSCODE into captcha broadcasts or registration
 * helpers. Other status codes open a no-result screen, a registration dialog or the failure path,
 * and a JSON body with no status code goes to the result screen.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.ui.result.NoResultFound_SuggestionActivity;
import com.tormeria.whozcallinggdirectory.ui.result.ResByNumberActivity;
import com.tormeria.whozcallinggdirectory.ui.result.SearchErrorActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

public final class NumberSearchTask extends AsyncTask<Void, Void, Void> {
	Activity	activity;
	String 		text;
	Dialog		progressDialog;
	String		countryCode;
	String 		searchValue;
	/**
	 * 0 marks a first search: it shows the progress dialog, sends KEY "1" and may open the result
	 * screen. Any positive value sends KEY "2" and gets the ACTION_ERROR broadcast instead of an
	 * error screen.
	 */
	int 		more	= 0;
	/**
	 * Written by doInBackground and read by onPostExecute. It stays "" if the post never returns.
	 */
	String		response= "";
	String		imei; 
	String		imsi;
	String		searchCountry;	
	/**
	 * Must be non-null, since equals is called on it. "1" finishes the activity after a result
	 * screen opens and suppresses the error screen in showFailure.
	 */
	String 		closeAfter;

	/**
	 * Only stores the arguments and creates the HTTP client; nothing is sent until the task is
	 * executed. text must be non-null as well.
	 */
	public NumberSearchTask(Activity myActivity, String search, String code, int more, String text,String searchCountry, String closeAfter) {
		searchValue = search;
		
		activity 	= myActivity;
		countryCode = code;
		this.more	= more;
		this.text	= text;
		apiClient = new HttpRequester();
		this.searchCountry = searchCountry;
		this.closeAfter = closeAfter;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		// Runs on the worker thread; the outcome is kept in response, not in the Void return
		// value.
		return sendSearchRequest();
	}

	@Override
	protected final void onCancelled(Void result) {
		super.onCancelled(result);
		cancel(true);
		 if(apiClient!=null) apiClient.close();
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		cancel(true);
		cancel(true);
		 if(apiClient!=null) apiClient.close();
	}

	@Override
	protected final void onPreExecute() {
		// Follow-up searches get no dialog, so progressDialog stays null and the null check at the
		// end of onPostExecute skips it.
		if (more == 0) {
			progressDialog = new Dialog(activity,R.style.NewDialog);
			// The back key cancels the search through the listener; a touch outside the dialog
			// does not.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new NumberSearchCancelListener(this));
			progressDialog.setContentView(activity.getLayoutInflater().inflate(R.layout.progressbar_view,null));
			progressDialog.show();
		}
		super.onPreExecute();
	}

	String searchUrl;
	
	JSONObject requestJson;

	private JSONObject captchaJson;
	
	private String statusCode 		= "-100";
	private String statusMessage 	= "Error";
	private String statusDescription = "Error";
	private String statusDescriptionAr = "Error";
	private String captchaStatusCode	= "";
	private String captchaImage;
	private String captchaText;
	private JSONObject statusJson;
	private HttpRequester apiClient;

	/**
	 * Example: more = 2 and text = "" give KEY "2", MORE 2 and TEXT "0". If a JSONException is
	 * thrown, filling stops but the partial object is still posted.
	 */
	private Void sendSearchRequest() {

		requestJson = new JSONObject();
		imei 		= AppUtilities.deviceImei((Context) activity);
		imsi		=AppUtilities.getPrefString(activity, "IMSI_REG");
		try {
			if (more > 0) {
				requestJson.put("KEY", "2");
			} else {// more==0
				requestJson.put("KEY", "1");
			}
			
			requestJson.put("MCC", AppUtilities.getPrefString(activity, "MCC"));
			requestJson.put("SEARCH", searchValue);
			requestJson.put("MORE", more);
			requestJson.put("HANDSET", AppConstants.handsetType);
			requestJson.put("IMEI", imei);
			requestJson.put("IMSI", imsi);
			requestJson.put("MO", AppUtilities.getPrefString(activity, "MO"));
			requestJson.put("CODE", countryCode);
			requestJson.put("COUNTRY", searchCountry);
			requestJson.put("VERSION", AppUtilities.appVersionName((Context) activity));
			requestJson.put("CONTACTLIST", AppUtilities.getPrefString(activity, "KEY_CONTACT_TO_SHARE"));
			requestJson.put("APPID", "1");
			
			if (text.equals("")) {
				requestJson.put("TEXT", "0");
			} else {
				requestJson.put("TEXT", text);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// searchUrl and requestJson stay in fields so onPostExecute can pass them to
		// sendErrorReport.
		searchUrl = AppConstants.securityUrl + "SearchByNumberWithoutFOf";
		response= apiClient.post(searchUrl,requestJson);

		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		// A response equal to "error" is treated as a failed request and is reported together with
		// the request that produced it.
		if (response.equals("error")) {
			AppUtilities.sendErrorReport(searchUrl, requestJson, response);
			showFailure();
		} else {

			if (AppUtilities.isValidJson(response)) {
				// Sent for every valid JSON response, before the body is examined.
				Intent emptyEdit = new Intent("SET_EMPTY");
				activity.sendBroadcast(emptyEdit);
				
				if (AppUtilities.hasB64Field(response)) {

					try {
						// Keys are read in order. A missing key throws and leaves the later fields
						// as they were. captchaStatusCode starts as "", which matches no branch
						// below, so a failed read does nothing further.
						captchaJson 			= new JSONObject(response);
						captchaStatusCode 	= captchaJson.getString("STATUSCODE");
						captchaImage 		= captchaJson.getString("B64");
						captchaText 		= captchaJson.getString("STATUS");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// 500 and 700 broadcast open_captcha, and 400 broadcasts
					// ACTION_REFRESH_CAPTCHA. Both carry the image, status and text plus this
					// search's parameters in a DATA bundle.
					if (captchaStatusCode.equals("500")||captchaStatusCode.equals("700")) {
					if (captchaStatusCode != null && captchaImage != null&& captchaText != null) {
						Intent open_captcha = new Intent("open_captcha");
						Bundle extra = new Bundle();
						extra.putString("b64", captchaImage);
						extra.putString("captcha_status", captchaStatusCode);
						extra.putString("captcha_text", captchaText);
						extra.putString("search_value", searchValue);
						extra.putString("search_country", searchCountry);
						extra.putString("country_code", countryCode);
						extra.putInt("more", more);
						open_captcha.putExtra("DATA", extra);
						activity.sendBroadcast(open_captcha);
					}
					}else if (captchaStatusCode.equals("400")) {
						Intent refreshCaptcha = new Intent("ACTION_REFRESH_CAPTCHA");
						Bundle extra = new Bundle();
						extra.putString("b64", captchaImage);
						extra.putString("captcha_status", captchaStatusCode);
						extra.putString("captcha_text", captchaText);
						extra.putString("search_value", searchValue);
						extra.putString("search_country", searchCountry);
						extra.putString("country_code", countryCode);
						extra.putInt("more", more);
						refreshCaptcha.putExtra("DATA", extra);
						activity.sendBroadcast(refreshCaptcha);
					}else if (captchaStatusCode.equals("-1313")){
						// An AsyncTask can execute only once, so a new task with the same
						// arguments is handed to the helper instead of this one.
						NumberSearchTask numberSearch = new NumberSearchTask(activity,searchValue, countryCode, more, text,searchCountry,closeAfter);
						AppUtilities.handleServerResponse(activity, response,numberSearch);
					}else if (captchaStatusCode.equals("-1212")) {
						AppUtilities.showNotRegisteredDialog(activity);
					}else if (captchaStatusCode.equals("-1414")) {
						NumberSearchTask numberSearch = new NumberSearchTask(activity,searchValue, countryCode, more, text,searchCountry,closeAfter);
						AppUtilities.checkRegistration(activity, numberSearch);
					}
				} else {
					if (AppUtilities.hasStatusCode(response)) {

						try {
							// If STATUSCODE is missing, statusCode stays "-100" and reaches the
							// final else, which reports and calls showFailure. A missing
							// STATUSDESCRIPTION leaves "Error" as the text showFailure displays.
							statusJson 			= new JSONObject(response);
							statusCode 			= statusJson.getString("STATUSCODE");
							statusMessage 		= statusJson.getString("STATUS");
							statusDescription 	= statusJson.getString("STATUSDESCRIPTION");
							statusDescriptionAr 	= statusJson.getString("STATUSDESCRIPTIONAR");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (statusCode.equals("0")) {
							
								// Status "0" opens the suggestion screen with the searched number
								// and country code.
								Intent searchNotFound =new Intent(activity,NoResultFound_SuggestionActivity.class);
								searchNotFound.putExtra(NoResultFound_SuggestionActivity.EXTRA_NUMBER_KEY,searchValue);
								searchNotFound.putExtra(NoResultFound_SuggestionActivity.EXTRA_CODE_KEY,countryCode);
								activity.startActivity(searchNotFound);
							
							// A non-empty text closes the calling activity once the new screen is
							// started.
							if (!text.equals("")) {
								activity.finish();
							}
						} else if (statusCode.equals("100")) {
							AppUtilities.showNotRegisteredDialog(activity);
						} else if (statusCode.equals("-1313")) {
							NumberSearchTask numberSearch = new NumberSearchTask(activity,searchValue, countryCode, more, text,searchCountry,closeAfter);
							AppUtilities.handleServerResponse(activity, response,numberSearch);
						} else if (statusCode.equals("-1212")) {
							AppUtilities.showNotRegisteredDialog(activity);
						}else if (statusCode.equals("-1414")) {
							NumberSearchTask numberSearch = new NumberSearchTask(activity,searchValue, countryCode, more, text,searchCountry,closeAfter);
							AppUtilities.checkRegistration(activity, numberSearch);
						} else {
							AppUtilities.sendErrorReport(searchUrl,	requestJson, response);
							showFailure();
						}
					} else {
						// A valid JSON body with neither B64 nor STATUSCODE goes to
						// ResByNumberActivity, but only for a first search; when more > 0 nothing
						// is done with it.
						if (more == 0) {
							Bundle data = new Bundle();
							data.putString("datafromweb", response);
							data.putString("searchvalue", searchValue);
							data.putString("countrycode", countryCode);
							data.putString("search_country", searchCountry);

							Intent intent =new Intent(activity,ResByNumberActivity.class);
							intent.putExtras(data);
							activity.startActivity(intent);

							// Either condition finishes the calling activity after the result
							// screen starts.
							if (!text.equals("")) {
								activity.finish();
							}
							
							if (closeAfter.equals("1")) {
								activity.finish();
							}
						
							if (text.equals("")) {
							}
						} 
					}
				}
			} else {
				AppUtilities.sendErrorReport(searchUrl, requestJson, response);
				showFailure();
			}
		}
		// Dismissed after routing, so the dialog stays up until the next screen or broadcast has
		// been issued.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onPostExecute(result);
	}

	/**
	 * A follow-up search only gets the ACTION_ERROR broadcast. For a first search, the error
	 * screen opens unless closeAfter is "1" or statusCode is "0". It shows statusDescription,
	 * which is still "Error" when the response was "error" or not JSON.
	 */
	private void showFailure() {
		if (more > 0) {
			Intent intent = new Intent("ACTION_ERROR");
			activity.sendBroadcast(intent);
		} else {
			if (!closeAfter.equals("1")) {
				if (statusCode != null && !statusCode.equals("0")) {
					Intent intent =  new Intent(activity,SearchErrorActivity.class);
					Bundle data = new Bundle();
					data.putString("ERRORTEXT", statusDescription);
					data.putString("SEARCH_TEXT", searchValue);
					data.putInt("MORE", more);
					data.putString("CODE", countryCode);
					data.putString("search_country", searchCountry);
					intent.putExtra("DATA_ERROR", data);
					activity.startActivity(intent);
					if (!text.equals("")) {
						activity.finish();
					}
				}
			}
		}
	}
}
