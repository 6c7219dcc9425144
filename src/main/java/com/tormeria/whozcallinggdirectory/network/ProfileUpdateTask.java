/*
 * Sends the user's profile to the server's EditProfile endpoint on a background thread, then acts
 * on the reply on the UI thread. doInBackground builds the request from saved preferences, SIM and
 * device data and the Person, posts it, and stores the reply's status fields in instance fields.
 * onPostExecute reads those fields and the raw response, not the Boolean result. It either saves
 * the profile locally and starts the next step (photo upload, contact sync or the main screen),
 * hands a fresh copy of the task to a helper, or shows an error dialog. The dialog, activity and
 * profile fields are package-visible so the click listeners in this package can use them.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.model.Person;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.ui.main.MainActivity;
import com.tormeria.whozcallinggdirectory.ui.reg.WaitScreenActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

// Update profile info //
@SuppressLint("NewApi")
public final class ProfileUpdateTask extends AsyncTask<Void, Void, Boolean> {
	
	/**
	 * Created in the constructor and closed by both cancel callbacks to stop an open connection.
	 */
	private HttpRequester helper;
	
	Person profile;
	
	Activity activity;
	
	/**
	 * Set only when an error dialog is shown; DismissClickListener3 and RetryClickListener dismiss
	 * it through this field.
	 */
	Dialog dialog;
	
	private String imsi;
	
	private String imei;
	
	private String mcc;
	
	private String mnc;
	
	private String mobileOperator;
	
	String userStatus;
	
	String socialSource;
	
	private JSONObject requestJson;
	
	String endpointUrl;
	
	/**
	 * Raw reply text; the string "error" from the post marks a failed request, and both the
	 * background step and the UI step test for it.
	 */
	private String response = "";
	
	private JSONObject responseJson;
	
	private Uri imageUri;
	
	private Bitmap imageBitmap;
	
	String xmppServer = "";
	
	String xmppPort = "";
	
	/**
	 * Stays empty unless a reply with status fields is parsed, so a reply that is not valid JSON
	 * reaches the final generic error branch in onPostExecute.
	 */
	private String statusCode = "";
	
	private String status = "Error";
	
	/**
	 * Default error dialog text, replaced by the server's description when the reply carries one;
	 * if it ends up empty the dialog shows status instead.
	 */
	private String statusDescription = "Error";
	
	private String statusDescriptionAr = "Error";
	
	private String imageName;
	
	int isChat;
	
	private String shareText;
	
	private String shareExtra;
	
	/**
	 * Starts from the profile value and may be replaced by a device account address; onPostExecute
	 * saves whatever value was sent.
	 */
	String email = "";

	/**
	 * Constructor
	 */
	public ProfileUpdateTask(Activity activity, Person profile, String userStatus, int isChat, String socialSource, Uri imageUri, Bitmap imageBitmap, String imageName, String shareText, String shareExtra) {
		
		this.activity = activity;
		
		this.profile = profile;
		
		this.isChat = isChat;
		
		this.userStatus = userStatus;
		
		this.socialSource = socialSource;
		
		helper = new HttpRequester();
		
		this.imageUri = imageUri;
		
		this.imageBitmap = imageBitmap;
		
		this.imageName = imageName;
		
		this.shareText = shareText;
		
		this.shareExtra = shareExtra;
	}
	
	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
	}
	
	@Override
    protected final Boolean doInBackground(Void... params) {
		
		// The Boolean is handed to onPostExecute but is not read there; the outcome travels
		// through statusCode and response.
		return fetchProfile();
    }
	
	/**
	 * Send the profile update request
	 */
	private Boolean fetchProfile() {
		
		// 1. Get user info //
		requestJson = new JSONObject();
		
		imei = AppUtilities.deviceImei(activity);
		
		imsi = AppUtilities.getPrefString(activity, "IMSI_REG");
		
		mcc = AppUtilities.simMcc(activity);
		
		mnc = AppUtilities.simMnc(activity);
		
		mobileOperator = AppUtilities.getPrefString(activity, "MO");
		
		try {
			
			requestJson.put("KEY", "1");
			
			requestJson.put("MCC", AppUtilities.getPrefString(activity, "MCC"));
			
			requestJson.put("MNC", AppUtilities.getPrefString(activity, "MNC"));
			
			requestJson.put("HANDSET", AppConstants.handsetType);
			
			requestJson.put("IMEI", imei);
			
			requestJson.put("IMSI", imsi);
			
			requestJson.put("MO", mobileOperator);
			
			requestJson.put("STATUS", userStatus);
			
			requestJson.put("ISCHAT", isChat);
			
			requestJson.put("NAME", profile.getFirstName());
			
			email = "";
			
			// The profile's last-name value is what is sent as EMAIL, and it is replaced below
			// only when it is empty.
			email = profile.getLastName();
			
			// Fall back to an e-mail from the device accounts, preferring Google accounts
			try {
				
				// If email is null, equals throws, the catch below prints the exception, and email
				// stays null.
				if (email.equals("")) {
					
					final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
					
		            final Account[] accounts = AccountManager.get(activity).getAccounts();
		            
		            // First pass: takes the first account whose name matches the e-mail pattern
		            // and whose type contains com.google.
		            for (final Account account : accounts) {
		                
		            	if (emailPattern.matcher(account.name).matches()) {
		                    
		                	String possibleEmail = account.name;
		                    
		                	String type = account.type;
		
		                    if (type.contains("com.google")) {
		                        
		                    	email = possibleEmail;
		                    	
		                    	break;
		                    }
		                }
		            }
		            
		            // Second pass runs only when the first found nothing and takes the first
		            // matching account name of any type; with no match the empty string is sent.
		            if (email.equals("")) {
		            	
		            	 for (final Account account : accounts) {
			                
			            	if (emailPattern.matcher(account.name).matches()) {
			                    
			                	String possibleEmail = account.name;
			                    
			                	email = possibleEmail;
			                	
			                	break;
			                }
			            }
		            }
				}
			}
			catch (Exception e)  {
				
				e.printStackTrace();
			}
			
			requestJson.put("EMAIL", email);
			
			// From here the Person getters go out under other keys: age as GENDER, email as
			// BIRTHDATE, phone as LOCATION, fax as HOMETOWN, country as both JOBTITLE and JOB, and
			// so on. onPostExecute saves them back under these same keys.
			requestJson.put("GENDER", profile.getAge());
			
			requestJson.put("BIRTHDATE", profile.getEmail());
			
			requestJson.put("LOCATION", profile.getPhone());
			
			requestJson.put("HOMETOWN", profile.getFax());
			
			// socialSource must be a decimal integer string, because a NumberFormatException from
			// parseInt is not caught by the JSONException handler below.
			requestJson.put("FROMSOCIAL", Integer.parseInt(socialSource));
			
			requestJson.put("CODE", AppUtilities.getPrefString(activity, "CODE"));
			
			requestJson.put("JOBTITLE", profile.getCountry());
			
			requestJson.put("JOB", profile.getCountry());
			
			requestJson.put("COMPANY", profile.getState());
			
			requestJson.put("WEBSITE", profile.getCompany());
			
			requestJson.put("STREET", profile.getWebsite());
	
			requestJson.put("ZIPCODE", profile.getNotes());
			
			requestJson.put("COUNTRY", profile.getTitle());
			
			requestJson.put("CONTACTLIST", AppUtilities.getPrefString(activity, "KEY_CONTACT_TO_SHARE"));
			
			requestJson.put("APPID", "1");
			
			requestJson.put("VERSION", AppUtilities.appVersionName(activity));
			
			requestJson.put("FIRST", "1");
	
		} catch (JSONException e) {
		
			e.printStackTrace();
		}
		
		// 2. Request data //
		endpointUrl = AppConstants.securityUrl + "EditProfile";
		
		// Blocking network call, which is allowed here because this method runs on the background
		// thread.
		response = helper.post(endpointUrl, requestJson);
		
		// 3. Check data //
		if (!response.equals("error") && AppUtilities.isValidJson(response)) {
		
			// The reply can take two shapes: one with the status fields, and one without them that
			// carries chat server settings.
			if (AppUtilities.hasStatusCode(response)) {
				
				try  {

					responseJson = new JSONObject(response);
					
					// getString throws on a missing key and skips the rest of the block.
					// statusCode is read first, so it is already stored by then.
					statusCode = responseJson.getString("STATUSCODE");
					
					status = responseJson.getString("STATUS");
					
					statusDescription = responseJson.getString("STATUSDESCRIPTION");
					
					statusDescriptionAr = responseJson.getString("STATUSDESCRIPTIONAR");
					
					if (statusCode.equals("1")) {
						
						// Make 2 sec delay to close the wait screen
						if (imageBitmap == null && imageUri == null && AppUtilities.getPrefString(activity, "KEY_CONTACT_TO_SHARE").equals("0")) {
							
	    					// actionThree is broadcast from here only when there is no image to
	    					// upload and no contact list to share, which is the case in which
	    					// onPostExecute goes straight to MainActivity.
	    					Intent customIntent = new Intent(WaitScreenActivity.actionThree);
	    					
	       				 	activity.sendBroadcast(customIntent);
	    					
	    					if (WaitScreenActivity.startTime != null) {
	    							
	    						Long endTime = System.currentTimeMillis();
	    						
	    						// Pads the wait screen to at least 2000 ms from its start time: if
	    						// it began 500 ms ago, the thread sleeps 1500 ms. The sleep holds
	    						// this background thread and so delays onPostExecute, not the UI.
	    						if ((endTime - WaitScreenActivity.startTime) < 2000) {
	    							
	    							try {
		    							
		    							Thread.sleep(2000 - (endTime - WaitScreenActivity.startTime));
		    							
	    							}
	    							catch (Exception e) {
		    								
	    								e.printStackTrace();
	    							}
	    						}
	    						
	    						// Cleared so that a later run does not measure from this old start
	    						// time.
	    						WaitScreenActivity.startTime = null;
	    					}
						}
						
						// Any other status code falls through to return false, and the parsed
						// fields are kept for onPostExecute.
						return true;
					}
					
				}
				catch (JSONException e) {
							
					e.printStackTrace();
				}	
				
			} else {
				
				try {
					
					// With no status code, the reply is treated as a success and its chat server
					// settings are stored.
					JSONObject jsonobject = new JSONObject(response);
					
					xmppServer = jsonobject.optString("XMPPSERVER");
					
					xmppPort = jsonobject.optString("XMPPPORT");
					
					String username = jsonobject.optString("USERNAME");
					
					// Forced to 1 so onPostExecute takes the success path, even though this method
					// still returns false.
					statusCode = "1";
					
					if (!xmppServer.equals("")) {
						
						AppUtilities.savePref(activity, xmppServer, "Server");
					}
					
					if (!xmppPort.equals("")) {
						
						AppUtilities.savePref(activity, xmppPort, "Port");
					}
					
					// A USERNAME of "0" is not stored; any other non-empty value is saved as
					// userId through the application context.
					if (!username.equals("")) {
						
						if (!username.equals("0")) {
							
							AppUtilities.savePref(ApplicationContext.getContext(), username, "userId");
						}
						
					}
				}
				catch (JSONException e) {
	                
					e.printStackTrace();
				}
			}
				
		}
		
		return false;
	}
	
	/**
	 * Update UI after getting response
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		
		super.onPostExecute(result);
		
		// Handle response //
		if (!response.equals("error")) {
			
			// On success the reply is reported and the sent values are saved locally. Then exactly
			// one next step starts, chosen by which image, if any, was supplied.
			if (statusCode.equals("1")) {
				
				AppUtilities.sendReportB(endpointUrl, requestJson, response);
				
				// Save data locally //
				// Save user status
				AppUtilities.savePref(activity, userStatus, "userStatus");
				
				// Save user name
				AppUtilities.savePref(activity, profile.getFirstName(), "userName");
				
				AppUtilities.savePref(activity, email, "EMAIL");
				
				AppUtilities.savePref(activity, profile.getAge() + "", "GENDER");
				
				AppUtilities.savePref(activity, profile.getEmail(), "BIRTHDATE");
				
				AppUtilities.savePref(activity, profile.getPhone(), "LOCATION");
				
				AppUtilities.savePref(activity, profile.getFax(), "HOMETOWN");
				
				AppUtilities.savePref(activity, profile.getCountry(), "JOBTITLE");
				
				AppUtilities.savePref(activity, profile.getState(), "COMPANY");
				
				AppUtilities.savePref(activity, profile.getCompany(), "WEBSITE");
				
				AppUtilities.savePref(activity, profile.getNotes(), "ZIPCODE");
				
				// Save "isChat"
				AppUtilities.savePref(activity, isChat + "", "ISCHAT");

				// COUNTRY keeps its old stored value when the title is null or empty.
				if (profile.getTitle() != null) {
					
					if (!profile.getTitle().equals("")) {
						
						AppUtilities.savePref(activity, profile.getTitle(), "COUNTRY");
					}
				}
			
				// A Uri takes precedence over a bitmap when both are given.
				if (imageUri != null) {
					
					// Block screen
					Intent customIntent = new Intent(WaitScreenActivity.actionTwo);
					
	 				activity.sendBroadcast(customIntent);
					
					// The upload name is the Uri path after its last slash, so
					// /sdcard/DCIM/pic.jpg gives pic.jpg. The image itself is decoded from the
					// stored profile picture path, not read from the Uri.
					String fileName = imageUri.getPath().substring(imageUri.getPath().lastIndexOf("/")+1, imageUri.getPath().length());

					String path = ProfileImageLoader.getProfilePicPath();
					
					// Set user image
					
					Bitmap bitmap = ProfileImageLoader.decodeThumbnail(path);
					
					int currentapiVersion = android.os.Build.VERSION.SDK_INT;
					
					// executeOnExecutor exists only from Honeycomb on, so earlier versions fall
					// back to plain execute(). The thread pool lets the upload run alongside other
					// tasks instead of waiting on the serial default executor.
					if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
						
						PhotoUploadTask photoUploader = new PhotoUploadTask(activity, bitmap, fileName, shareText, socialSource, shareExtra);
						
						photoUploader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						
					} else {
						
						PhotoUploadTask photoUploader = new PhotoUploadTask(activity, bitmap, fileName, shareText, socialSource, shareExtra);
						
						photoUploader.execute();
					}
					
				} else if (imageBitmap != null) {
					
					// Block screen
					Intent customIntent = new Intent(WaitScreenActivity.actionTwo);
					
	 				activity.sendBroadcast(customIntent);
					
					String path = "image-";
					
					String fileName = "";
					
					// The name becomes image-<imageName>.jpg, so imageName 42 gives image-42.jpg;
					// with no name it is image--.jpg.
					if (imageName != null && !imageName.equals("")) {
						
						path += imageName;
						
						fileName = path + ".jpg";
					
					} else {
						
						fileName = path + "-.jpg";
					}
					
					// Set user image
					int currentapiVersion = android.os.Build.VERSION.SDK_INT;
					
					// Same version split as for the Uri upload.
					if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
						
						PhotoUploadTask photoUploader = new PhotoUploadTask(activity, imageBitmap, fileName, shareText, socialSource, shareExtra);
						
						photoUploader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						
					} else {
						
						PhotoUploadTask photoUploader = new PhotoUploadTask(activity, imageBitmap, fileName, shareText, socialSource, shareExtra);
						
						photoUploader.execute();
					}
					
				} else {
					
					// Continue to next step
					if (AppUtilities.getPrefString(activity, "KEY_CONTACT_TO_SHARE").equals("1")) {
						
						// With a contact list to share, the contact upload task is started instead
						// of opening the main screen.
						Intent customIntent = new Intent(WaitScreenActivity.actionThree);
	    					
	     			    activity.sendBroadcast(customIntent);
						
						FavoritesSyncTask2 contactsUploader = new FavoritesSyncTask2(activity, false, true);
						
						int currentapiVersion = android.os.Build.VERSION.SDK_INT;
						
						// Same version split as for the uploads.
						if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
							
							contactsUploader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							
						} else {
							
							contactsUploader.execute();
						}
						
					} else {
						
						
						Intent customIntent = new Intent(WaitScreenActivity.actionThree);
	    					
	     			    activity.sendBroadcast(customIntent);
						
						// Go to next screen
						Intent intent = new Intent(activity, MainActivity.class);
					
						activity.startActivity(intent);
						
						// Finishing removes this screen, so Back from MainActivity does not return
						// to it.
						activity.finish();
						
						// Save setting
						AppUtilities.savePref(activity, "1", "UPDATE_CONTACTS_DONE");
					}
				}

				// Set on every success branch, including those whose uploads are still running.
				AppUtilities.savePref(activity, "1", "UPDATE_PROFILE_DONE");
				
			} else if (statusCode.equals("-1313")) {
				
				// An AsyncTask instance runs only once, so a new task with the same arguments is
				// built for any rerun the helper may start.
				ProfileUpdateTask profileUpdater = new ProfileUpdateTask(activity, profile, userStatus, isChat, socialSource, imageUri, imageBitmap, imageName, shareText, shareExtra);
				
				AppUtilities.handleServerResponse(activity, response, profileUpdater);
				
			} else if (statusCode.equals("-1212")) {
				
				AppUtilities.showNotRegisteredDialog(activity);
				
			} else if (statusCode.equals("-1414")) {
				
				// A fresh copy again, this time handed to the registration check.
				ProfileUpdateTask profileUpdater = new ProfileUpdateTask(activity, profile, userStatus, isChat, socialSource, imageUri, imageBitmap, imageName, shareText, shareExtra);
				
				AppUtilities.checkRegistration(activity, profileUpdater);
				
			} else if (statusCode.equals("-9000")) {

				// Show error dialog //
				dialog = new Dialog(activity, R.style.ThemeDialogCustom);
				
				LayoutInflater inflater = activity.getLayoutInflater();
				
				View customView = inflater.inflate(R.layout.custom_inform_dialog, null);

				// Must come before setContentView, or the Dialog throws.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				dialog.setContentView(customView);
				
				TextView dialogTitle = (TextView)customView.findViewById(R.id.dialogTitle);
				dialogTitle.setText(activity.getResources().getString(R.string.ErrorLabel));
								
				TextView dialogText = (TextView)customView.findViewById(R.id.dialogText);
				
				if (!statusDescription.equals("")) {
					
					dialogText.setText(statusDescription);
					
				} else {
					
					dialogText.setText(status);
				}
						
				LinearLayout okButton = (LinearLayout)customView.findViewById(R.id.okLayout);
				
				TextView okText = (TextView)customView.findViewById(R.id.ok);
				okText.setText(activity.getResources().getString(R.string.TryAgain));
				
				// Set fonts
				dialogTitle.setTypeface(FontLoader.getSemiboldFont(activity));
				
				dialogText.setTypeface(FontLoader.getLightFont(activity));
				
				okText.setTypeface(FontLoader.getSemiboldFont(activity));
								
				okButton.setOnClickListener(new RetryClickListener(this));
						
				dialog.show();
				
				AppUtilities.savePref(activity, "0", "UPDATE_PROFILE_DONE");
				
			} else {
				
				// Reached by any other code, including the empty one left by an unparsed reply.
				AppUtilities.sendReportA(endpointUrl, requestJson, response);
				
				// Show dialog with error message //
				showErrorDialog();
				
				// Unblock screen
				Intent customIntent = new Intent(WaitScreenActivity.actionError);
				
 				activity.sendBroadcast(customIntent);
			}
		
		} else { 
			
			AppUtilities.sendReportA(endpointUrl, requestJson, response);
			
			// Show dialog for connection problems //
			showErrorDialog();
			
			// Unblock screen
			Intent customIntent = new Intent(WaitScreenActivity.actionError);
			
			activity.sendBroadcast(customIntent);
		}
	}
	
	/**
	 *  Handle the cancellation of the task with a result
	 */
	@Override
	protected void onCancelled(Boolean result) {
		
		// Both cancel callbacks close the HTTP helper so a pending post can end; onPostExecute is
		// not called after a cancel.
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
	
	/**
	 *  Show error dialog
	 */
	private void showErrorDialog() {
		
		// Show error //
		dialog = new Dialog(activity, R.style.ThemeDialogCustom);
		
		// The new dialog is kept in the dialog field, where DismissClickListener3 finds it.
		LayoutInflater inflater = activity.getLayoutInflater();
		
		View customView = inflater.inflate(R.layout.custom_inform_dialog, null);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(customView);
		
		TextView dialogTitle = (TextView)customView.findViewById(R.id.dialogTitle);
		dialogTitle.setText(activity.getResources().getString(R.string.ErrorLabel));
		
		TextView dialogText = (TextView)customView.findViewById(R.id.dialogText);
		
		if (!statusDescription.equals("")) {
			
			dialogText.setText(statusDescription);
			
		} else {
			
			dialogText.setText(status);
		}
				
		LinearLayout okButton = (LinearLayout)customView.findViewById(R.id.okLayout);
		
		TextView okText = (TextView)customView.findViewById(R.id.ok);
		okText.setText(activity.getResources().getString(R.string.TryAgain));
		
		// Set fonts
		dialogTitle.setTypeface(FontLoader.getSemiboldFont(activity));
		
		dialogText.setTypeface(FontLoader.getLightFont(activity));
		
		okText.setTypeface(FontLoader.getSemiboldFont(activity));
		
		// The button only dismisses the dialog; it does not resend the request.
		okButton.setOnClickListener(new DismissClickListener3(this));

		dialog.show();
		
		// Marks the profile step as not done, as the -9000 branch does.
		AppUtilities.savePref(activity, "0", "UPDATE_PROFILE_DONE");
	}
}
