/*
 * Uploads a profile picture as PNG bytes in a POST request, decrypts and parses the JSON status
 * reply, then continues either the edit-profile or the registration flow. onPreExecute shows a
 * progress dialog for edit-profile runs, doInBackground does the network work and the file saves,
 * and onPostExecute reads the statusCode it left to pick broadcasts, preference writes, an error
 * dialog or the next screen. The static ProfileImageLoader.lastBitmap, when not null, replaces the
 * bitmap passed in at every step. The onCancelled overloads release the connection and stream, and
 * the two listener classes act on this task's fields.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.ui.main.MainActivity;
import com.tormeria.whozcallinggdirectory.ui.reg.WaitScreenActivity;
import com.tormeria.whozcallinggdirectory.utilities.AesCipher;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhotoUploadTask extends AsyncTask<Void, Void, Void> {

	private String imageName;
	Bitmap bitmap;
	String name;
	Activity activity;
	URL uploadUrl;
	HttpURLConnection connection = null;
	/**
	 * Initial value the finally block checks to skip parsing; a read replaces it with the
	 * decrypted body, any exception sets it to "no", and it is logged on cancel.
	 */
	String result = "fadeh";
	DataOutputStream outputStream;
	Dialog progressDialog;
	/**
	 * Stays empty unless a response carries STATUSCODE, so each check for "1" fails when nothing
	 * was parsed.
	 */
	private String statusCode = "";
	/**
	 * Shown in the error dialog as a fallback; "Error" remains when no response sets it.
	 */
	private String statusMessage = "Error";
	private String statusDescription = "Error";
	private String statusDescriptionAr = "Error";
	private JSONObject response;
	private String secondaryId;
	Dialog errorDialog;
	/**
	 * Compared with "1" to choose the edit-profile path; any other value takes the registration
	 * path.
	 */
	private String isEditProfile;

	@Override
	protected final void onCancelled(Void result) {
		try {
			if (this.connection != null) {
				connection.disconnect();
				this.connection = null;
			}
			if (this.outputStream != null) {
				try {
					this.outputStream.close();
					this.outputStream = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Log.d("onCanceled task", this.result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCancelled(result);
	}

	public PhotoUploadTask(Activity activity, Bitmap bitmap, String name,
			String imageName, String secondaryId, String isEditProfile) {
		// Broadcasts actionTwo as soon as the task is built, before execute is called, so
		// receivers hear it even if the task never runs.
		this.activity = activity;
		this.bitmap = bitmap;
		this.name = name;
		this.imageName = imageName;
		this.secondaryId = secondaryId;
		this.isEditProfile = isEditProfile;
		Intent i = new Intent(WaitScreenActivity.actionTwo);
		activity.sendBroadcast(i);
	}

	@Override
	protected final void onCancelled() {
		try {
			if (this.connection != null) {
				this.connection.disconnect();
				this.connection = null;
			}
			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("onCanceled task", this.result);
		super.onCancelled();
	}

	@Override
	protected final void onPreExecute() {
		// Only edit-profile runs get a non-cancelable progress dialog; registration runs leave
		// progressDialog null.
		if (this.isEditProfile.equals("1")) {
			this.progressDialog = new Dialog(activity, R.style.NewDialog);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnCancelListener(new CancelListener(this));
			LayoutInflater inflater = activity.getLayoutInflater();
			View v3 = inflater.inflate(R.layout.progressbar_view, null);
			progressDialog.setContentView(v3);
			progressDialog.show();
		}
		super.onPreExecute();
	}

	@Override
	protected final Void doInBackground(Void... params) {
		try {
			uploadUrl = new URL(AppConstants.securityUrl + "UploadPicture");
			connection = (HttpURLConnection) uploadUrl.openConnection();
			ByteArrayOutputStream bytesOutStream = new ByteArrayOutputStream();
			// Prefers the static lastBitmap; PNG ignores the quality argument, so the uploaded
			// bytes are lossless.
			if (ProfileImageLoader.lastBitmap != null) {
				ProfileImageLoader.lastBitmap.compress(
						Bitmap.CompressFormat.PNG, 100, bytesOutStream);
			} else {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytesOutStream);
			}
			byte[] bytes = bytesOutStream.toByteArray();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("User-Agent",
					"Profile/MIDP-2.0 Configuration/CLDC-1.0");
			connection.setRequestProperty("Content-Language", "en-US");
			connection
					.setRequestProperty("Content-Type",
							"multipart/form-data ; boundary = ----------V2ymHFg03ehbqgZCaKO6jy");
			connection.setRequestProperty("Connection", "close");
			// Content-Length equals the PNG byte count because the body written below is those
			// bytes alone.
			connection.setRequestProperty("Content-Length",
					Integer.toString(bytes.length));
			// Logs the size in whole kilobytes by integer division, e.g. 153600 bytes logs 150.
			Log.d("length", "" + bytes.length / 1024);
			connection.setRequestProperty("MCC", AppUtilities.getPrefString(
					this.activity, "MCC"));
			connection.setRequestProperty("MNC", AppUtilities.getPrefString(
					this.activity, "MNC"));
			connection.setRequestProperty("MO", AppUtilities.getPrefString(
					this.activity, "MO"));
			connection.setRequestProperty("NAME", name);
			connection.setRequestProperty("APPID", "1");
			connection.setRequestProperty("HANDSET", "3");
			connection.setRequestProperty("IMEI", AppUtilities
					.deviceImei(ApplicationContext.getContext()));
			connection.setRequestProperty("IMSI",
					AppUtilities.getPrefString(this.activity, "IMSI_REG"));
			connection.setRequestProperty("LANGUAGE",
					AppUtilities
							.selectedLanguage(ApplicationContext.getContext()));
			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			// All request properties must be set before the output stream opens the connection;
			// setting them afterwards throws.
			outputStream = new DataOutputStream(connection.getOutputStream());
			outputStream.write(bytes);
			outputStream.flush();
			outputStream.close();
			// Lines of the reply are joined without separators, so any line breaks in the body are
			// gone before decryption.
			InputStream in = connection.getInputStream();
			final BufferedReader reader = new BufferedReader(
					new InputStreamReader(in));
			final StringBuffer sb = new StringBuffer();
			String inputLine = "";
			while ((inputLine = reader.readLine()) != null) {
				sb.append(inputLine);
			}
			reader.close();
			result = sb.toString();
			final String key = AppUtilities.getPrefString(ApplicationContext
					.getContext(), "KEY");
			// Quotes are stripped before decrypting with the key stored under the "KEY"
			// preference; any exception in these steps sets result to "no".
			result = AppUtilities.stripQuotes(result);
			result = AesCipher.decrypt(key, result);
		} catch (Exception e) {
			e.printStackTrace();
			result = "no";
		} finally {
			// The finally block runs after success and failure alike, so the parsing and saves
			// below also run after an exception, with statusCode left empty unless the text
			// parses.
			if (connection != null) {
				connection.disconnect();
			}
			if (result.equals("fadeh")) {
			} else {
				if (AppUtilities.isValidJson(result)) {
					if (AppUtilities.hasStatusCode(result)) {
						// Fields are read in order, so a missing STATUSDESCRIPTION throws after
						// statusCode and statusMessage are set, leaving both descriptions at
						// "Error".
						try {
							response = new JSONObject(result);
							statusCode = response.getString("STATUSCODE");
							statusMessage = response.getString("STATUS");
							statusDescription = response
									.getString("STATUSDESCRIPTION");
							statusDescriptionAr = response
									.getString("STATUSDESCRIPTIONAR");
						} catch (JSONException d) {
							d.printStackTrace();
						}
					}
				}
			}
			if (this.statusCode.equals("1")) {
				// This will save the uploaded image at app level, it has low
				// quality.
				try {
					// The app-level copy is JPEG at quality 80 when lastBitmap exists, otherwise
					// lossless PNG, written to the same path either way.
					final String path1 = ProfileImageLoader.getProfilePicPath();
					final FileOutputStream out1 = new FileOutputStream(path1);
					if (ProfileImageLoader.lastBitmap != null) {
						ProfileImageLoader.lastBitmap.compress(
								Bitmap.CompressFormat.JPEG, 80, out1);
					} else {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out1);
					}
					out1.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The copy under the external storage folder, named from the profile_picture
				// string, is deleted after each successful upload.
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/" + AppConstants.folderPath
						+ activity.getResources().getString(
								R.string.profile_picture) + ".jpg");
				if (file.exists()) {
					file.delete();
				}
				// Only a registration run with the contact-share flag not "1" broadcasts
				// actionThree here and waits; the empty branch covers the other cases.
				if (isEditProfile.equals("1")
						|| AppUtilities
								.getPrefString(activity,
										"KEY_CONTACT_TO_SHARE")
								.equals("1")) {

				} else {
					Intent i = new Intent(WaitScreenActivity.actionThree);
					activity.sendBroadcast(i);
					// Holds the wait screen for at least 2000 ms from startTime: if it started 500
					// ms ago, this sleeps 1500 ms on the background thread, then clears startTime
					// so later runs skip the wait.
					if (WaitScreenActivity.startTime != null) {
						Long endTime = System.currentTimeMillis();
						if ((endTime - WaitScreenActivity.startTime) < 2000) {
							try {
								Thread.sleep(2000 - (endTime - WaitScreenActivity.startTime));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						WaitScreenActivity.startTime = null;
					}
				}
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		if (this.statusCode.equals("1")) {
			// The source image file is deleted, and only when the delete succeeds is its path
			// rescanned so the media store updates.
			if (new File(imageName).delete()) {
				String[] file = { imageName };
				MediaScannerConnection.scanFile(activity, file, null,
						new MediaScanListener(this));
			}
			// tempKey becomes the userId preference and names the 100x100 thumbnail saved below,
			// while the full image is saved as "profile_pic_" plus the MO preference.
			AppConstants.tempKey = AppUtilities.getPrefString(activity,
					"userId");
			AppUtilities.saveBitmap(this.activity,
					ProfileImageLoader.lastBitmap != null ? ProfileImageLoader.lastBitmap : bitmap, "profile_pic_" +

					AppUtilities.getPrefString(activity, "MO"));
			Bitmap thumbImage = ThumbnailUtils.extractThumbnail(
					ProfileImageLoader.lastBitmap != null ? ProfileImageLoader.lastBitmap : bitmap, 100, 100);
			AppUtilities.saveBitmap(this.activity, thumbImage,
					AppConstants.tempKey);
			if (isEditProfile.equals("1")) {
				// Two broadcasts with differently cased actions are sent, so receivers registered
				// for either are notified.
				Intent intent = new Intent("UPDATE_PROFILE");
				activity.sendBroadcast(intent);
				Intent intent2 = new Intent("Update_profile");
				activity.sendBroadcast(intent2);
			} else {
				// Success clears IMAGE_UPLOAD_REG, while the failure branch below sets it to "1";
				// both mark UPDATE_IMAGE_DONE and continue the same flow.
				AppUtilities.savePref(activity, "", "IMAGE_UPLOAD_REG");
				Intent i = new Intent(WaitScreenActivity.actionThree);
				activity.sendBroadcast(i);
				AppUtilities.savePref(this.activity, "1",
						"UPDATE_IMAGE_DONE");
				if (AppUtilities.getPrefString(activity,
						"KEY_CONTACT_TO_SHARE").equals("1")) {
					final FavoritesSyncTask2 syncFavoritesTask = new FavoritesSyncTask2(
							activity, true, true);
					// From API 11, execute runs tasks one at a time on a serial executor, so the
					// thread pool is requested to let the sync run alongside other tasks.
					if (Build.VERSION.SDK_INT >= 11) {
						syncFavoritesTask.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					} else {
						syncFavoritesTask.execute(new Void[0]);
					}
				} else {
					// Broadcasts actionThree a second time before opening MainActivity and
					// finishing the current activity.
					Intent j = new Intent(WaitScreenActivity.actionThree);
					activity.sendBroadcast(j);
					Intent mainActivity = new Intent(this.activity,
							MainActivity.class);
					activity.startActivity(mainActivity);
					this.activity.finish();
				}
			}
		} else {
			if (isEditProfile.equals("1")) {
				try {
					// The error report carries the name, edit-profile flag, status code and
					// contact-share flag together with result, which is "no" after an exception.
					final JSONObject hashMap = new JSONObject();
					hashMap.put("custom", name);
					hashMap.put("FROMEDITPROFILE", isEditProfile);
					hashMap.put("status_code", statusCode);
					hashMap.put("KEY_CONTACT_TO_SHARE",
							AppUtilities.getPrefString(activity,
									"KEY_CONTACT_TO_SHARE"));
					AppUtilities.sendErrorReport(AppConstants.securityUrl
							+ "UploadPicture", hashMap, this.result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				errorDialog = new Dialog(activity, R.style.ThemeDialogCustom);
				LayoutInflater inflater = activity.getLayoutInflater();
				View v = inflater.inflate(R.layout.custom_inform_dialog, null);
				errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				errorDialog.setContentView(v);
				TextView titlAe = (TextView) v.findViewById(R.id.dialogTitle);
				titlAe.setText(activity.getResources().getString(
						R.string.ErrorLabel));
				TextView des = (TextView) v.findViewById(R.id.dialogText);
				// statusDescription stays "Error" unless a response sets it, so statusMessage is
				// shown only when the server sends an empty description.
				if (!this.statusDescription.equals("")) {
					des.setText(this.statusDescription);
				} else {
					des.setText(this.statusMessage);
				}
				LinearLayout okLayout = (LinearLayout) v
						.findViewById(R.id.okLayout);
				TextView ok = (TextView) v.findViewById(R.id.ok);
				ok.setText(activity.getResources().getString(R.string.TryAgain));

				// set fonts
				titlAe.setTypeface(FontLoader.getSemiboldFont(activity));
				des.setTypeface(FontLoader.getLightFont(activity));
				ok.setTypeface(FontLoader.getSemiboldFont(activity));
				// The OK area is wired through DismissClickListener4, which only dismisses
				// errorDialog.
				okLayout.setOnClickListener(new DismissClickListener4(this));
				errorDialog.show();
			} else {
				// A failed registration upload records IMAGE_UPLOAD_REG as "1" and still moves on
				// to the favorites sync or MainActivity, as on success.
				AppUtilities.savePref(activity, "1", "IMAGE_UPLOAD_REG");
				Intent i = new Intent(WaitScreenActivity.actionThree);
				activity.sendBroadcast(i);
				AppUtilities.savePref(this.activity, "1",
						"UPDATE_IMAGE_DONE");
				if (AppUtilities.getPrefString(activity,
						"KEY_CONTACT_TO_SHARE").equals("1")) {
					final FavoritesSyncTask2 syncFavoritesTask = new FavoritesSyncTask2(
							activity, true, true);
					if (Build.VERSION.SDK_INT >= 11) {
						syncFavoritesTask.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					} else {
						syncFavoritesTask.execute(new Void[0]);
					}
				} else {
					Intent mainActivity = new Intent(this.activity,
							MainActivity.class);
					activity.startActivity(mainActivity);
					this.activity.finish();
				}
			}
		}

		// progressDialog exists only for edit-profile runs, so the null check covers registration
		// runs.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onPostExecute(result);
	}
}
