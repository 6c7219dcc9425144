/*
 * Runs the first captcha check of registration. onCreate builds the views and a non-cancelable
 * progress dialog, reads the captcha token and mobile number from a nested "DATA" bundle, then
 * either loads that token's image with LoadFirstCaptchaImageTask or requests a new captcha through
 * startCaptchaCheck. The refresh, submit and keyboard listeners receive this activity and work on
 * its package-private fields. parseResponse copies a JSON reply into the status fields and
 * captcha, and showErrorDialog displays them.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaFirstCheckActivity extends SherlockActivity{
	Activity activity;
	ProgressBar progressBar;
	EditText captchaText;
	ImageView captchaImage;
	SelectFirstCaptchaTask captchaTask;
	CheckFirstRegCaptchaTask checkTask;
	Dialog progressDialog;
	Dialog errorDialog;
	FrameLayout refreshButton, submitButton;
	
	private Bundle extras;
	private String captchaToken;
	Bitmap captchaBitmap;
	byte[] captchaData;
	private JSONObject response;
	/**
	 * statusCode holds "-100" until a reply is parsed; mobileNumber and captcha start empty.
	 */
	String statusCode = "-100", mobileNumber = "", captcha = "";
	/**
	 * These "Error" defaults are what showErrorDialog shows if no reply has been parsed yet.
	 */
	private String status = "Error", statusDescription = "Error",
			statusDescriptionAr = "Error";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_captcha);
		activity = this;
		refreshButton = (FrameLayout) findViewById(R.id.refreshbutton);
		submitButton = (FrameLayout) findViewById(R.id.submitbutton);
		captchaText = (EditText) findViewById(R.id.captcha_text);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		captchaImage = (ImageView) findViewById(R.id.captcha_image);
		progressDialog = new Dialog(CaptchaFirstCheckActivity.this, R.style.NewDialog);
		progressDialog.setCancelable(false);
		progressDialog.setContentView(R.layout.progressbar_view);
		
		// The values sit in a bundle under the "DATA" extra; without it captchaToken stays null
		// and mobileNumber keeps "", while a bundle lacking "MO" sets mobileNumber to null.
		extras = getIntent().getBundleExtra("DATA");
		if (extras != null) {
			captchaToken = extras.getString("CAPTCHA");
			mobileNumber = extras.getString("MO");
		}
		if (captchaToken != null) {
			// executeOnExecutor exists from API 11; the thread pool lets this load run beside
			// other AsyncTasks instead of waiting in the serial default queue.
			if (Build.VERSION.SDK_INT >= 11) {
				new LoadFirstCaptchaImageTask(CaptchaFirstCheckActivity.this,captchaToken).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else {
				new LoadFirstCaptchaImageTask(CaptchaFirstCheckActivity.this,captchaToken).execute(new Void[0]);
			}
		} else {
			startCaptchaCheck();
		}
		
		refreshButton.setOnClickListener(new CaptchaClickListener(CaptchaFirstCheckActivity.this));
		submitButton.setOnClickListener(new CaptchaSubmitClickListener(CaptchaFirstCheckActivity.this));
		captchaText.setOnEditorActionListener(new CaptchaEditorActionListener(CaptchaFirstCheckActivity.this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// cancel(true) may interrupt the worker thread; a task that is still pending or already
		// finished is left alone.
		if (captchaTask != null && captchaTask.getStatus() == AsyncTask.Status.RUNNING) {
			captchaTask.cancel(true);
		}
		setResult(0);
	}
	/**
	 * After a running captcha task is cancelled: drops the captcha code of the last reply and
	 * hides the progress views before the next check starts.
	 */
	final void onCaptchaCheckCancelled() {
		captcha = "";
		progressBar.setVisibility(View.GONE);
		progressDialog.dismiss();
	}
	/**
	 * The new task is kept in captchaTask so onBackPressed can cancel it; a second call overwrites
	 * the reference without cancelling the earlier task.
	 */
	final void startCaptchaCheck() {
		captchaTask = new SelectFirstCaptchaTask(CaptchaFirstCheckActivity.this);
		if (Build.VERSION.SDK_INT >= 11) {
			captchaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[0]);
		} else {
			captchaTask.execute(new Void[0]);
		}
	}
	public final void parseResponse(String objectString) {
		try {
			// A malformed reply throws here, so every field keeps its old value. optString turns a
			// missing key into "": for {"STATUS":"Fail"}, statusCode, statusDescription and
			// captcha all become "" and status becomes "Fail".
			response = new JSONObject(objectString);
			statusCode = response.optString("STATUSCODE");
			status = response.optString("STATUS");
			statusDescription = response.optString("STATUSDESCRIPTION");
			statusDescriptionAr = response.optString("STATUSDESCRIPTIONAR");
			captcha = response.optString("CAPTCHA");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public final void showErrorDialog() {
		// Each call builds a new dialog and replaces errorDialog, so only the latest one stays
		// reachable.
		errorDialog = new Dialog(activity, R.style.ThemeDialogCustom);
		View dialogView = activity.getLayoutInflater().inflate(
				R.layout.custom_inform_dialog, null);
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		errorDialog.setContentView(dialogView);
		// error header
		final TextView dialogTitle = (TextView) dialogView
				.findViewById(R.id.dialogTitle);
		dialogTitle.setText(activity.getResources().getString(R.string.ErrorLabel));
		// error body
		final TextView dialogBody = (TextView) dialogView
				.findViewById(R.id.dialogText);
		// An empty description falls back to status; with the reply in the example above the body
		// reads "Fail".
		if (!statusDescription.equals("")) {
			dialogBody.setText(statusDescription);
		} else {
			dialogBody.setText(status);
		}
		
		LinearLayout okButton = (LinearLayout) dialogView
				.findViewById(R.id.okLayout);
		TextView ok = (TextView) dialogView.findViewById(R.id.ok);
		ok.setText(activity.getResources().getString(R.string.TryAgain));
		dialogTitle.setTypeface(FontLoader.getSemiboldFont(activity));
		dialogBody.setTypeface(FontLoader.getLightFont(activity));
		ok.setTypeface(FontLoader.getSemiboldFont(activity));
		// Tapping OK is handled by CaptchaDismissClickListener, which gets this activity and so
		// can reach errorDialog.
		okButton.setOnClickListener(new CaptchaDismissClickListener(CaptchaFirstCheckActivity.this));
		errorDialog.show();
	}
}
