/*
 * Posts the user's profile as JSON to the EditProfile endpoint on a worker thread, then acts on
 * the reply on the UI thread. onPreExecute shows a progress dialog. doInBackground runs
 * submitProfile, which builds the request, posts it and copies the reply's status fields into
 * instance fields. onPostExecute dismisses the dialog and branches on responseBody and statusCode.
 * On success it stores the profile in preferences and then either starts a PhotoUploadTask or
 * opens MainActivity; other codes rebuild the task for AppUtilities helpers or show an error
 * dialog whose OK listener dismisses the shared errorDialog field.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.ui.main.MainActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

/*============================================================================
 	Description	: 	Sends the user's profile to the server (EditProfile); on success stores it
 					locally and uploads the profile photo or moves on to the main screen.
 ============================================================================*/
@SuppressLint("NewApi")
public final		class	EditProfileTask extends AsyncTask<Boolean, Boolean, Boolean>
{
	private Activity			activity;
	
	/**
	 * Created once in the constructor and closed by either onCancelled overload; the retry
	 * branches in onPostExecute build a whole new task rather than reusing this one.
	 */
	private HttpRequester 		httpClient;
	
	private JSONObject 			requestJson;
	
	private String 				imei,
								imsi,
								mobileOperator,
								simOperator;
	
	/**
	 * onPostExecute sees these defaults when parsing fails or stops early: statusCode "" matches
	 * no branch and leads to the generic error dialog, whose text then reads "Error".
	 */
	private String 				responseBody 				= "", 
								statusCode 					= "", 
								statusMessage 				= "Error", 
								statusDescription 			= "Error", 
								statusDescriptionAr 		= "Error";

	/**
	 * Filled only from a reply that has no STATUSCODE, and saved to the Server and Port
	 * preferences only when non-empty.
	 */
	String						xmppServer,
								xmppPort;

	/**
	 * progressDialog lives from onPreExecute to onPostExecute; errorDialog is package-visible so
	 * that ErrorDialogOkListener and ProfileErrorOkListener can dismiss it.
	 */
	Dialog						progressDialog,
								errorDialog;
	
	
	/**
	 * Set in submitProfile on the worker thread and read again in onPostExecute when a failure
	 * report is sent.
	 */
	String						profileUrl;

	String 						userStatus, socialSource;

	private JSONObject			responseJson ;

	com.tormeria.whozcallinggdirectory.model.Person 						userProfile;

	int								chatFlag;
	
	/**
	 * When both are set, photoUri is used and photo is ignored; see onPostExecute.
	 */
	private Uri					photoUri;
	
	private Bitmap				photo;
	
	private String				photoName, uploadKey, uploadToken;
	
	/**
	 * Written back to the userName and userNumber preferences and broadcast when the server
	 * returns -9000.
	 */
	private String 				oldName;
	

	/**
	 * Stores every argument so that the -1313 and -1414 branches in onPostExecute can rebuild an
	 * identical task; no request is made until execute.
	 */
	public EditProfileTask(Activity activity,com.tormeria.whozcallinggdirectory.model.Person userProfile, String userStatus, int chatFlag, String socialSource, 
							Uri photoUri, Bitmap photo, String photoName, String uploadKey, String uploadToken, String oldName) 
	{
		this.activity = activity;
		this.userProfile = userProfile;
		this.chatFlag = chatFlag;
		this.userStatus = userStatus;
		this.socialSource = socialSource;
		httpClient = new HttpRequester();
		this.photoUri = photoUri;
		this.photo = photo;
		this.photoName = photoName;
		this.uploadKey = uploadKey;
		this.uploadToken = uploadToken;
		this.oldName = oldName;
	}

	
	
	/**
	 * Both overloads close the HTTP client and mark the task cancelled; EditProfileCancelListener
	 * calls this no-argument form directly.
	 */
	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		if(httpClient != null)
			httpClient.close();
		cancel(true);
	}

	@Override
	protected void onCancelled(Boolean result)
	{
		super.onCancelled(result);
		if(httpClient != null)
			httpClient.close();
		cancel(true);
	}

	@Override
	protected void onPreExecute()
	{
		// Back key and outside touch cannot cancel it, so the cancel listener fires only if
		// cancel() is called on the dialog from code.
		progressDialog = new Dialog(activity, R.style.NewDialog);		
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);				
		progressDialog.setOnCancelListener(new EditProfileCancelListener(this));				
		progressDialog.setContentView(R.layout.progressbar_view);		
		progressDialog.show();
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Boolean... params)
	{
		// onPostExecute never reads this Boolean; the outcome reaches it through responseBody and
		// statusCode.
		return submitProfile();
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		super.onPostExecute(result);

		if(progressDialog != null)
			progressDialog.dismiss();
				
		// Only a transport failure gives "error"; any other body, including invalid JSON, goes
		// through the statusCode checks, where "" reaches the final else.
		if(!responseBody.equals("error"))
		{
			if(statusCode.equals("1"))
			{ AppUtilities.savePref(activity, userStatus, "userStatus");
			
			// Each preference key gets the same getter as the request key of that name in
			// submitProfile, for example EMAIL holds getLastName in both, so keep the two lists in
			// step when changing either.
			AppUtilities.savePref(activity, userProfile.getFirstName(), "userName");			
			AppUtilities.savePref(activity, userProfile.getLastName(), "EMAIL");
			AppUtilities.savePref(activity, ""+userProfile.getAge(), "GENDER");
			AppUtilities.savePref(activity, userProfile.getEmail(), "BIRTHDATE");
			AppUtilities.savePref(activity, userProfile.getPhone(), "LOCATION");
			AppUtilities.savePref(activity, userProfile.getFax(), "HOMETOWN");
			AppUtilities.savePref(activity, userProfile.getCountry(), "JOBTITLE");
			AppUtilities.savePref(activity, userProfile.getState(), "COMPANY");
			AppUtilities.savePref(activity, userProfile.getCompany(), "WEBSITE");
			AppUtilities.savePref(activity, userProfile.getNotes(), "ZIPCODE");
			AppUtilities.savePref(activity, userProfile.getTitle(), "COUNTRY");
			
				// photoUri takes precedence over photo; when either is present the upload task
				// takes over and this activity is not finished here.
				if(photoUri != null)
				{
					// Keeps the last path segment as the upload name: "/sdcard/pics/me.jpg" gives
					// "me.jpg"; with no slash, lastIndexOf returns -1 and the whole path is kept.
					String fileName  = photoUri.getPath().substring(photoUri.getPath().lastIndexOf("/")+1, photoUri.getPath().length());
					// The bitmap is decoded from the stored profile picture path, not from
					// photoUri; only the file name comes from the URI.
					Bitmap bmp = ProfileImageLoader.decodeThumbnail(ProfileImageLoader.getProfilePicPath());
					
					int sdkVersion = Build.VERSION.SDK_INT;
					
						PhotoUploadTask regTask = new PhotoUploadTask(activity,bmp, fileName, uploadKey, socialSource, uploadToken);
						// executeOnExecutor exists only from Honeycomb on, where plain execute()
						// runs tasks one at a time, so the thread pool lets the upload run
						// alongside other AsyncTasks.
						if(sdkVersion >= Build.VERSION_CODES.HONEYCOMB)
						{
							regTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
						else
							regTask.execute();
					
					
				}
				else if(photo != null)
				{
					// photoName "abc" gives "image-abc.jpg"; null or empty gives "image--.jpg".
					String fileName = "image-";
					if(photoName != null && !photoName.equals(""))
					{
						fileName += photoName + ".jpg"; 
					}
					else
						fileName += "-"+".jpg"; 

					int sdkVersion = Build.VERSION.SDK_INT;
					
						PhotoUploadTask regTask = new PhotoUploadTask(activity,photo, fileName, uploadKey, socialSource, uploadToken);
						if(sdkVersion >= Build.VERSION_CODES.HONEYCOMB)
						{
							regTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
						else
							regTask.execute();
					
					
				}
				else if(socialSource.equals("-1"))
				{
					Intent i = new Intent(activity, MainActivity.class);
			    	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    	activity.startActivity(i);

			    	AppUtilities.savePref(activity, "1", "STEP_REG_PROFILE");
					
					activity.finish();
				}
				else
				{
					AppUtilities.savePref(activity, "1", "step_reg_complete");
					AppUtilities.savePref(activity, "1", "STEP_REG_PROFILE");
					
					Intent i = new Intent(activity, MainActivity.class);
			    	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    	activity.startActivity(i);
			    	
					activity.finish();
				}
			}
			else if(statusCode.equals("800"))
			{
				// nothing to do for this status
			}
			else if(this.statusCode.equals("-1313"))
			{

				// An AsyncTask can run only once, so a fresh task with the same arguments is
				// handed to handleServerResponse along with the raw reply.
				EditProfileTask task = new EditProfileTask(activity, userProfile, userStatus, chatFlag, socialSource, 
						photoUri, photo, photoName, uploadKey, uploadToken, oldName);
				AppUtilities.handleServerResponse(activity, responseBody, task);
			
			}
			else if(this.statusCode.equals("-1212"))
			{
				AppUtilities.showNotRegisteredDialog(activity);
			}
			else if(this.statusCode.equals("-1414"))
			{

				// Same rebuild as for -1313, but handed to checkRegistration.
				EditProfileTask task = new EditProfileTask(activity, userProfile, userStatus, chatFlag, socialSource, 
						photoUri, photo, photoName, uploadKey, uploadToken, oldName);
				AppUtilities.checkRegistration(activity, task);
			
			}
			else if(this.statusCode.equals("-9000"))
			{
				// Builds the same layout as showErrorDialog but wires ProfileErrorOkListener, then
				// restores the saved name.
				errorDialog = new Dialog(activity, R.style.ThemeDialogCustom);
				
				View errorDialogView = activity.getLayoutInflater().inflate(R.layout.custom_inform_dialog, null);
				
				errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				errorDialog.setContentView(errorDialogView);			
				
				TextView title = (TextView) errorDialogView.findViewById(R.id.dialogTitle);
				
				title.setText(activity.getResources().getString(R.string.ErrorLabel));
				
				TextView text = (TextView) errorDialogView.findViewById(R.id.dialogText);				
				
				if(!this.statusDescription.equals(""))
					text.setText(this.statusDescription);
				else
					text.setText(this.statusMessage);
				
				LinearLayout errorDialogOk = (LinearLayout) errorDialogView.findViewById(R.id.okLayout);
				
				TextView dialogOk = (TextView) errorDialogView.findViewById(R.id.ok);
				
				dialogOk.setText(activity.getResources().getString(R.string.TryAgain));
				
				title.setTypeface(FontLoader.getSemiboldFont(activity));
				text.setTypeface(FontLoader.getLightFont(activity));
				dialogOk.setTypeface(FontLoader.getSemiboldFont(activity));
				errorDialogOk.setOnClickListener(new ProfileErrorOkListener(this));
				errorDialog.show();
				
				// oldName goes to both userName and userNumber, then out in a NAME_DENIED
				// broadcast with the extra OLDNAME.
				AppUtilities.savePref(activity, oldName, "userName");
				AppUtilities.savePref(activity, oldName, "userNumber");
				
				Intent brIntent = new Intent("NAME_DENIED");
				brIntent.putExtra("OLDNAME", oldName);
				activity.sendBroadcast(brIntent);
			
			}
			else
			{
				// Any other code, including "" after a parse failure, shows the dialog first and
				// then sends the report; the "error" branch below runs the same two steps in the
				// reverse order.
				showErrorDialog();
				AppUtilities.sendReportA(profileUrl, requestJson, responseBody);
				 
			}
		}
		else
		{
			AppUtilities.sendReportA(profileUrl, requestJson, responseBody);
			showErrorDialog();
		}
	}

	private Boolean submitProfile()
	{			
		// Runs on the worker thread; device identifiers and preferences are read again on each
		// run.
		requestJson = new JSONObject();
		imei = AppUtilities.deviceImei(activity);
		imsi = AppUtilities.getPrefString(activity, "IMSI_REG");
		simOperator = AppUtilities.simMnc(activity);
		mobileOperator = AppUtilities.getPrefString(activity, "MO");

		// A JSONException stops filling at that key, but the post still goes out with the keys
		// added before it.
		try
		{
			requestJson.put("KEY", "1");
			requestJson.put("MCC", AppUtilities.getPrefString(activity, "MCC"));
			requestJson.put("MNC", AppUtilities.getPrefString(activity, "MNC"));
			requestJson.put("HANDSET",AppConstants.handsetType);
			requestJson.put("IMEI", imei);
			requestJson.put("IMSI", imsi);
			requestJson.put("MO", mobileOperator);
			requestJson.put("STATUS", userStatus);
			requestJson.put("ISCHAT", chatFlag);
			requestJson.put("NAME", userProfile.getFirstName());
			requestJson.put("EMAIL", userProfile.getLastName());
			requestJson.put("GENDER", userProfile.getAge());
			requestJson.put("BIRTHDATE", userProfile.getEmail());
			requestJson.put("LOCATION", userProfile.getPhone());
			requestJson.put("HOMETOWN", userProfile.getFax());
			
			// "-1" is sent as 0. The field keeps "-1" for onPostExecute and for a retry.
			// socialSource must be a numeric string. A NumberFormatException is not caught by the
			// JSONException handler.
			requestJson.put("FROMSOCIAL", Integer.parseInt(socialSource.equals("-1") ? "0" : socialSource));
			requestJson.put("CODE", AppUtilities.getPrefString(activity, "CODE"));
			
			requestJson.put("JOBTITLE", userProfile.getCountry());
			requestJson.put("JOB", userProfile.getCountry());
			requestJson.put("COMPANY", userProfile.getState());
			requestJson.put("WEBSITE", userProfile.getCompany());
			requestJson.put("STREET", userProfile.getWebsite());
			requestJson.put("ZIPCODE", userProfile.getNotes());
			requestJson.put("COUNTRY", userProfile.getTitle());
			
			requestJson.put("CONTACTLIST", AppUtilities.getPrefString(activity, "KEY_CONTACT_TO_SHARE"));
			requestJson.put("APPID", "1");
			requestJson.put("VERSION",AppUtilities.appVersionName(activity));
			requestJson.put("FIRST", "0");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		profileUrl = AppConstants.securityUrl + "EditProfile";

		// Blocking call on the worker thread; both this method and onPostExecute treat the literal
		// "error" as a failed request.
		responseBody = httpClient.post(profileUrl, requestJson);
		

		// Invalid JSON leaves statusCode at "", which onPostExecute routes to the generic error
		// dialog and report.
		if(!responseBody.equals("error") && AppUtilities.isValidJson(responseBody))
		{
			if(AppUtilities.hasStatusCode(responseBody))
			{
				try
				{
					responseJson = new JSONObject(responseBody);
					// Fields are filled in order, so a missing STATUSDESCRIPTION leaves statusCode
					// and statusMessage set and both descriptions at "Error"; only code "1"
					// returns true.
					statusCode = responseJson.getString("STATUSCODE");
					statusMessage = responseJson.getString("STATUS");
					statusDescription = responseJson.getString("STATUSDESCRIPTION");
					statusDescriptionAr = responseJson.getString("STATUSDESCRIPTIONAR");

					if(statusCode.equals("1"))
						return true;
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				// no status code: the response carries the chat server settings
				try
				{
					JSONObject jo = new JSONObject(responseBody);
					
					xmppServer = jo.optString("XMPPSERVER");
					xmppPort = jo.optString("XMPPPORT");
					
					// Makes onPostExecute take the success path, even though this branch returns
					// false.
					statusCode = "1";
					
					if(!xmppServer.equals(""))
						AppUtilities.savePref(activity, xmppServer, "Server");
					if(!xmppPort.equals(""))
						AppUtilities.savePref(activity, xmppPort, "Port");
					
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}

		return false;
	}

	/**
	 * The body shows the server description or, if that is empty, the STATUS message; after a
	 * parse failure it shows the "Error" default. The TryAgain button only dismisses the dialog,
	 * through ErrorDialogOkListener.
	 */
	private void showErrorDialog()
	{
		errorDialog = new Dialog(activity, R.style.ThemeDialogCustom);
		
		View errorDialogView = activity.getLayoutInflater().inflate(R.layout.custom_inform_dialog, null);
		
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		errorDialog.setContentView(errorDialogView);			
		
		TextView title = (TextView) errorDialogView.findViewById(R.id.dialogTitle);
		
		title.setText(activity.getResources().getString(R.string.ErrorLabel));
		
		TextView text = (TextView) errorDialogView.findViewById(R.id.dialogText);				
		
		if(!this.statusDescription.equals(""))
			text.setText(this.statusDescription);
		else
			text.setText(this.statusMessage);
		
		LinearLayout errorDialogOk = (LinearLayout) errorDialogView.findViewById(R.id.okLayout);
		
		TextView dialogOk = (TextView) errorDialogView.findViewById(R.id.ok);
		
		dialogOk.setText(activity.getResources().getString(R.string.TryAgain));
		
		title.setTypeface(FontLoader.getSemiboldFont(activity));
		text.setTypeface(FontLoader.getLightFont(activity));
		dialogOk.setTypeface(FontLoader.getSemiboldFont(activity));
		errorDialogOk.setOnClickListener(new	 ErrorDialogOkListener(this));
		errorDialog.show();
	}
}
