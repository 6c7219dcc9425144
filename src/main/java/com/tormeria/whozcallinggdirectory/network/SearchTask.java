/*
 * Runs one search by name against the server, with a cancelable progress dialog for a first search
 * (more == 0), a synchronous JSON post on the worker thread, and routing of the response string on
 * the UI thread. Captcha and registration codes are broadcast or passed to helpers along with a
 * newly built task, since an AsyncTask can execute only once. Status 600 shows an error dialog on
 * the current screen, whose OK area closes it through DismissClickListener reading errorDialog. A
 * result body opens ResultActivity for a first search or is broadcast as update_favorites_results
 * for a follow-up.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.ui.result.NoResultActivity;
import com.tormeria.whozcallinggdirectory.ui.result.ResultActivity;
import com.tormeria.whozcallinggdirectory.ui.result.SearchErrorActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchTask extends AsyncTask<Void, Void, Void> {
	Activity	activity;
	String 		text;
	Dialog		progressDialog;
	/**
	 * Created only for status 600. DismissClickListener reads it, so it is assigned before that
	 * listener is attached.
	 */
	Dialog		errorDialog;
	String		countryCode;
	String 		searchValue;
	/**
	 * 0 marks a first search that shows the progress dialog, sends KEY "1" and opens
	 * ResultActivity. A positive value sends KEY "2" and gets a broadcast instead.
	 */
	int 		more	= 0;
	String 		response= "";
	String		imei; 
	String		imsi;
	String		searchCountry;	
	/**
	 * Must be non-null. "1" finishes the activity after a result and keeps showFailure from
	 * opening the error screen.
	 */
	String 		closeAfter;

	/**
	 * Only stores the arguments and creates the HTTP client; the request is sent when the task is
	 * executed. text must be non-null.
	 */
	public SearchTask(Activity myActivity, String search, String code, int more, String text,String searchCountry, String closeAfter) {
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
		// The outcome is kept in the response field rather than in the Void return value.
		return sendSearchRequest();
	}

	@Override
	protected final void onCancelled(Void result) {
		super.onCancelled(result);
		cancel(true);
		if (apiClient != null) apiClient.close();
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
		// With no dialog for follow-ups, progressDialog stays null and the dismiss at the end is
		// skipped.
		if (more == 0) {
			progressDialog = new Dialog(activity,R.style.NewDialog);
			// The back key cancels through SearchCancelListener; a touch outside the dialog does
			// not.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new SearchCancelListener(this));
			progressDialog.setContentView(activity.getLayoutInflater().inflate(R.layout.progressbar_view,null));
			progressDialog.show();
		}
		super.onPreExecute();
	}

	String searchUrl;

	JSONObject requestJson;

	private JSONObject statusJson;
	private JSONObject captchaJson;

	private String statusCode 		= "-100";
	private String statusMessage 	= "Error";
	private String statusDescription = "Error";
	private String statusDescriptionAr = "Error";
	
	private String captchaStatusCode	= "";
	private String captchaImage;
	private String captchaText;
	private HttpRequester apiClient;

	/**
	 * Same request layout as the number search, posted to SearchByName. Example: more = 0 and text
	 * = "abc" give KEY "1" and TEXT "abc". After a JSONException the partial object is still
	 * posted.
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

		searchUrl = AppConstants.securityUrl + "SearchByName";

		response					= apiClient.post(searchUrl, requestJson);

		return null;
	}

	@Override
	protected final void onPostExecute(final Void result) {
		// A response of "error" is reported with its URL and request, and then showFailure runs
		// with statusCode still "-100".
		if (response.equals("error")) {
			AppUtilities.sendErrorReport(searchUrl, requestJson, response);
			showFailure();
		} else {

			if (AppUtilities.isValidJson(response)) {
		
				// Broadcast for every valid JSON response before the body is examined.
				Intent emptyEdit = new Intent("SET_EMPTY");
				activity.sendBroadcast(emptyEdit);
				
				if (AppUtilities.hasB64Field(response)) {

					try {
						// A missing key throws and leaves the later fields unchanged.
						// captchaStatusCode starts as "", which falls to the final else and is
						// reported.
						captchaJson 			= new JSONObject(response);
						captchaStatusCode 	= captchaJson.getString("STATUSCODE");
						captchaImage 		= captchaJson.getString("B64");
						captchaText 		= captchaJson.getString("STATUS");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 500 and 700 broadcast open_captcha, and 400 broadcasts
					// ACTION_REFRESH_CAPTCHA. Each carries the captcha data and this search's
					// parameters.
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
					} else if (captchaStatusCode
							.equals("-1313")) {
						// A new task with identical arguments is passed, because this instance has
						// already executed.
						SearchTask searchTask = new SearchTask(activity,
								searchValue, countryCode, more, text,searchCountry,closeAfter);
						AppUtilities.handleServerResponse(activity, response,
								searchTask);
					} else if (captchaStatusCode
							.equals("-1212")) {
						
						AppUtilities.showNotRegisteredDialog(activity);
					} else if (captchaStatusCode
							.equals("-1414")) {
						SearchTask searchTask = new SearchTask(activity,
								searchValue, countryCode, more, text,searchCountry,closeAfter);
						AppUtilities.checkRegistration(activity, searchTask);
					} else {
						// Any other captcha status is only reported; no screen or broadcast
						// follows.
						AppUtilities.sendErrorReport(searchUrl, requestJson, response);
					}
					
				} else {
					if (AppUtilities.hasStatusCode(response)) {

						try {
							// If STATUSCODE is missing, statusCode stays "-100" and reaches the
							// final else. Fields read before a missing key keep their new values.
							statusJson 			= new JSONObject(response);
							statusCode 			= statusJson.getString("STATUSCODE");
							statusMessage 		= statusJson.getString("STATUS");
							statusDescription 	= statusJson.getString("STATUSDESCRIPTION");
							statusDescriptionAr 	= statusJson.getString("STATUSDESCRIPTIONAR");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// A launch failure is caught and printed, so the progress dialog is still
						// dismissed below.
						if (statusCode.equals("0")) {
							
							try {
								Intent intent = new Intent(activity,NoResultActivity.class);
								activity.startActivity(intent);

							} catch (Exception e) {
								e.printStackTrace();
							}
							if (!text.equals("")) {
								activity.finish();
							}
						} else if (statusCode.equals("600")) {

							AppUtilities.sendErrorReport(searchUrl,requestJson, response);
							// Status 600 is reported and shown in a dialog on the current screen
							// instead of SearchErrorActivity.
							errorDialog = new Dialog(activity, R.style.ThemeDialogCustom);
							LayoutInflater inflater = (LayoutInflater) activity.getLayoutInflater();
							View layout = inflater.inflate(R.layout.custom_inform_dialog, null);
							errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							errorDialog.setContentView(layout);

							TextView title = (TextView) layout.findViewById(R.id.dialogTitle);
							title.setText(activity.getResources().getString(R.string.ErrorLabel));
							// Inside this branch, text is this TextView and shadows the
							// search-text field.
							TextView text = (TextView) layout.findViewById(R.id.dialogText);
							
							// Falls back to statusMessage when the server's description is empty.
							if (!statusDescription.equals("")) {
								text.setText(statusDescription);
							}else{
								text.setText(statusMessage);
							}
							
							LinearLayout okLL = (LinearLayout) layout.findViewById(R.id.okLayout);
							TextView ok = (TextView) layout.findViewById(R.id.ok);
							ok.setText(activity.getResources().getString(R.string.TryAgain));
							title.setTypeface(FontLoader.getSemiboldFont(activity));
							text.setTypeface(FontLoader.getLightFont(activity));
							ok.setTypeface(FontLoader.getSemiboldFont(activity));
							// The listener reads errorDialog, so that field must already hold this
							// dialog.
							okLL.setOnClickListener(new DismissClickListener(this));

							errorDialog.show();

						} else if (statusCode.equals("100")) {
							AppUtilities.showNotRegisteredDialog(activity);
						} else if (statusCode.equals("-1313")) {
							SearchTask searchTask = new SearchTask(activity,searchValue, countryCode, more, text,searchCountry,closeAfter);
							AppUtilities.handleServerResponse(activity, response,searchTask);
						} else if (statusCode.equals("-1212")) {
							AppUtilities.showNotRegisteredDialog(activity);
						} else if (statusCode.equals("-1414")) {
							SearchTask searchTask = new SearchTask(activity,searchValue, countryCode, more, text,searchCountry,closeAfter);
							AppUtilities.checkRegistration(activity, searchTask);
						} else {
							// "-600" skips the report but still calls showFailure, which opens
							// SearchErrorActivity unless closeAfter is "1".
							if (!statusCode.equals("-600")) {
								AppUtilities.sendErrorReport(searchUrl, requestJson,response);
							}
							showFailure();
						}
					}else{					
							// A valid JSON body with no B64 or STATUSCODE is treated as the result
							// list.
							if (more == 0) {
			
								Bundle data = new Bundle();
								data.putString("datafromweb", response);
								data.putString("searchvalue", searchValue);
								data.putString("countrycode", countryCode);
								data.putString("search_country", searchCountry);
			
								Intent intent = new Intent(activity,ResultActivity.class);
								intent.putExtras(data);
								activity.startActivity(intent);
			
								if (!text.equals("")) {
									activity.finish();
								}
								
								if (closeAfter.equals("1")) {
									activity.finish();
								}
								
								if (text.equals("")) {
								}
							} else {
								
								// A follow-up search hands the raw body to receivers as RESPONSE
								// instead of opening a screen.
								Intent	updateFavoritesResults =  new Intent("update_favorites_results");
								Bundle datasender = new Bundle();
								
								datasender.putString("RESPONSE", response);
								updateFavoritesResults.putExtras(datasender);
								activity.sendBroadcast(updateFavoritesResults);
				    						    			
								if (!text.equals("")) {
									activity.finish();
								}
								
								if (closeAfter.equals("1")) {
									activity.finish();
								}
							}
					} 
				}
				
			} else {
				AppUtilities.sendErrorReport(searchUrl, requestJson, response);
				showFailure();
			}
			// Reached only when the response was not "error"; the dismiss below runs on both
			// paths.
			super.onPostExecute(result);
		}
		
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
	}

	/**
	 * Unlike the number search, this ignores more. Example: after an "error" response, statusCode
	 * is "-100", so SearchErrorActivity opens with ERRORTEXT "Error" unless closeAfter is "1".
	 */
	private void showFailure() {
		if (statusCode != null && statusCode.equals("0")) {
			Intent intent = new Intent(activity,NoResultActivity.class);
			activity.startActivity(intent);
			if (!text.equals("")) {
				activity.finish();
			}
		} else {
			if (!closeAfter.equals("1")) {
				Intent intent = new Intent(activity,SearchErrorActivity.class);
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
