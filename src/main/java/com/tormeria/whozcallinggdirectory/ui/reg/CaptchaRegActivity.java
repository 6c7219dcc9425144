/*
 * Runs the registration captcha check. onCreate builds the views and a non-cancelable progress
 * dialog, reads the token from the intent's top-level extras, and either loads that image with
 * LoadCaptchaImageTask or requests a captcha through startCaptchaCheck. Refresh, submit and
 * keyboard actions go to listener classes that receive this activity and use its package-private
 * fields. parseResponse fills the status fields from a JSON reply, and showErrorDialog shows the
 * description, or the status when the description is empty.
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

/**
 * Captcha screen that reads optional extras. A "CAPTCHA" extra there loads that image instead of
 * requesting a new captcha.
 */
public class CaptchaRegActivity extends SherlockActivity {
	Activity activity;
	ProgressBar progressBar;
	EditText captchaText;
	ImageView captchaImage;
	SelectCaptchaTask captchaTask;
	CheckCaptchaTask okClickListener;
	Dialog progressDialog;
	Dialog errorDialog;
	FrameLayout refreshButton, submitButton;

	private Bundle extras;
	private String captchaToken;
	Bitmap captchaBitmap;
	byte[] captchaData;
	private JSONObject response;
	/**
	 * "-100" stays in statusCode until a reply is parsed; the "Error" strings below are what
	 * showErrorDialog shows before then.
	 */
	String statusCode = "-100";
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
		progressDialog = new Dialog(CaptchaRegActivity.this, R.style.NewDialog);
		// Non-cancelable, so the back key does not close it; code such as cancelWakeLock has to
		// dismiss it.
		progressDialog.setCancelable(false);
		progressDialog.setContentView(R.layout.progressbar_view);
		// Unlike CaptchaFirstCheckActivity, the token is read straight from the intent extras
		// rather than from a nested bundle.
		extras = getIntent().getExtras();
		if (extras != null) {
			captchaToken = extras.getString("CAPTCHA");
		}
		if (captchaToken != null) {
			// executeOnExecutor needs API 11; on the thread pool the load runs beside other
			// AsyncTasks rather than in the serial default queue.
			if (Build.VERSION.SDK_INT >= 11) {
				new LoadCaptchaImageTask(CaptchaRegActivity.this, captchaToken)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								new Void[0]);
			} else {
				new LoadCaptchaImageTask(CaptchaRegActivity.this, captchaToken)
						.execute(new Void[0]);
			}
		} else {
			startCaptchaCheck();
		}

		refreshButton.setOnClickListener(new CancelOrRetryClickListener(CaptchaRegActivity.this));
		submitButton.setOnClickListener(new SubmitClickListener(CaptchaRegActivity.this));
		captchaText
				.setOnEditorActionListener(new SubmitEditorActionListener(CaptchaRegActivity.this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public final void parseResponse(String objectString) {
		try {
			response = new JSONObject(objectString);
			// getString throws at the first missing key, and the fields after it keep their old
			// values: {"STATUSCODE":"1","STATUS":"OK"} sets statusCode and status but leaves
			// statusDescription at "Error", which showErrorDialog then shows.
			statusCode = response.getString("STATUSCODE");
			status = response.getString("STATUS");
			statusDescription = response.getString("STATUSDESCRIPTION");
			statusDescriptionAr = response.getString("STATUSDESCRIPTIONAR");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void showErrorDialog() {
		// A new dialog is built on each call and replaces errorDialog; its OK tap goes to
		// DismissClickListener, which receives this activity.
		errorDialog = new Dialog(activity, R.style.ThemeDialogCustom);
		View dialogView = activity.getLayoutInflater().inflate(
				R.layout.custom_inform_dialog, null);
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		errorDialog.setContentView(dialogView);
		// error header
		final TextView dialogTitle = (TextView) dialogView
				.findViewById(R.id.dialogTitle);
		dialogTitle.setText(activity.getResources().getString(
				R.string.ErrorLabel));
		// error body
		final TextView dialogBody = (TextView) dialogView
				.findViewById(R.id.dialogText);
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

		okButton.setOnClickListener(new DismissClickListener(CaptchaRegActivity.this));
		errorDialog.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Only a RUNNING task is cancelled; cancel(true) may interrupt its thread, while pending
		// or finished tasks are left alone.
		if (captchaTask != null && captchaTask.getStatus() == AsyncTask.Status.RUNNING) {
			captchaTask.cancel(true);
		}
		// 0 is the value of Activity.RESULT_CANCELED.
		setResult(0);
	}
	/**
	 * After a running captcha task is cancelled: hides the progress views before the next check
	 * starts.
	 */
	final void cancelWakeLock() {
		progressBar.setVisibility(View.GONE);
		progressDialog.dismiss();
	}
	final void startCaptchaCheck() {
		// The task is kept in captchaTask so onBackPressed can cancel it; calling again replaces
		// the reference without stopping the earlier task.
		captchaTask = new SelectCaptchaTask(CaptchaRegActivity.this);
		if (Build.VERSION.SDK_INT >= 11) {
			captchaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[0]);
		} else {
			captchaTask.execute(new Void[0]);
		}
	}
}
