/*
 * Shows a captcha dialog that the user cannot cancel. It decodes an initial Base64 image string in
 * the background, then lets the user refresh the image or submit the typed text. The dialog holds
 * shared state: the listener and task classes in this package read and write its package-visible
 * fields directly. Those fields are the views, the progress dialog, the running tasks, the decoded
 * bitmap and the parsed status values. CaptchaSubmitTask posts the text and calls parseResponse,
 * then either ends through callback or shows a new image. onCreate must run before any listener or
 * task touches the view fields.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptchaDialog extends Dialog {

	FrameLayout refreshButton, submitButton;
	EditText captchaText;
	ProgressBar progressBar;
	ImageView captchaImage;
	Dialog progressDialog, self, errorDialog;
	Activity activity;
	public Cancellable callback;
	
	Bitmap captchaBitmap;
	/**
	 * statusCode starts as "-100", which matches neither "1" nor "-1414", the codes
	 * CaptchaSubmitTask acts on. captchaCode starts empty, so the typed text is what gets stored
	 * unless a reply supplies a CAPTCHA value.
	 */
	String statusCode = "-100", captchaCode = "";
	CaptchaLoadTask imageTask;
	CaptchaSubmitTask submitTask;
	byte[] captchaBytes;
	/**
	 * The "Error" defaults give showErrorDialog text to show before any reply is parsed. After
	 * parseResponse these fields hold whatever the server sent, which is "" for any key that is
	 * missing, since optString returns an empty string there.
	 */
	private String status = "Error", statusDescription = "Error", statusDescriptionAr = "Error",
				url;
	private JSONObject responseJson;
	
	/**
	 * Only stores the arguments, because the views do not exist until onCreate. The url string is
	 * never fetched here: onCreate hands it to CaptchaImageTask, which decodes it as Base64 image
	 * data.
	 */
	public CaptchaDialog(Context context, Activity activity, String url, Cancellable callback) {
		super(context);
		
		this.activity = activity;
		this.url = url;
		this.callback = callback;
	}
	
	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.dialog_captcha);
		
		// Kept so that CaptchaSubmitTask can close this dialog through owner.self.
		self = CaptchaDialog.this;
		
		// With setCancelable(false) the back key does not close the dialog, but onBackPressed
		// below still runs.
		setCancelable(false);
		refreshButton = (FrameLayout) findViewById(R.id.refreshbutton);
		submitButton = (FrameLayout) findViewById(R.id.submitbutton);
		captchaText = (EditText) findViewById(R.id.captcha_text);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		captchaImage = (ImageView) findViewById(R.id.captcha_image);
		
		// One progress dialog is shared by the image task and the submit task. Each shows it
		// before its work starts and dismisses it afterwards.
		progressDialog = new Dialog(activity, R.style.NewDialog);
		progressDialog.setCancelable(false);
		progressDialog.setContentView(R.layout.progressbar_view);
		
		// A null url skips the first decode, so the image view stays empty until the user taps
		// refresh.
		if(url != null){
			// From Honeycomb on, execute() runs tasks one at a time on a single thread, and the
			// thread pool lets this decode run beside other tasks. This task is not stored in
			// imageTask, so neither refresh nor back can cancel it.
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new CaptchaImageTask(CaptchaDialog.this, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				new CaptchaImageTask(CaptchaDialog.this, url).execute();
			}
		}
		
		refreshButton.setOnClickListener(new CaptchaRefreshListener(CaptchaDialog.this));
		
		submitButton.setOnClickListener(new CaptchaSubmitListener(CaptchaDialog.this));
		
		captchaText.setOnEditorActionListener(new CaptchaEditorListener(CaptchaDialog.this));

	}
	
	/**
	 * Overwrites all five status fields from the reply. A string that is not a JSON object throws
	 * in the constructor before any field is assigned, so the earlier values stay in place.
	 */
	public final void parseResponse(String response){
		try{
			responseJson = new JSONObject(response);
			statusCode = responseJson.optString("STATUSCODE");
			status = responseJson.optString("STATUS");
			statusDescription = responseJson.optString("STATUSDESCRIPTION");
			statusDescriptionAr = responseJson.optString("STATUSDESCRIPTIONAR");
			captchaCode = responseJson.optString("CAPTCHA");
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same decode path as onCreate, for a Base64 string the caller supplies. The task is
	 * not kept in imageTask.
	 */
	public final void loadCaptcha(String encodedImage) {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new CaptchaImageTask(CaptchaDialog.this, encodedImage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new CaptchaImageTask(CaptchaDialog.this, encodedImage).execute();
		}
	}

	/**
	 * Builds a new error dialog on every call and stores it in errorDialog, where
	 * CaptchaErrorDismissListener finds it. The message falls back from statusDescription to
	 * status when the description is empty. For example, STATUS "Fail" with an empty
	 * STATUSDESCRIPTION shows "Fail".
	 */
	public final void showErrorDialog(){
		errorDialog = new Dialog(activity, R.style.ThemeDialogCustom);
		final LayoutInflater li = activity.getLayoutInflater();
		final View errorView = li.inflate(R.layout.custom_inform_dialog, null);
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		errorDialog.setContentView(errorView);
		
		TextView dialogTitle = (TextView) errorView.findViewById(R.id.dialogTitle);
		dialogTitle.setText(activity.getResources().getString(R.string.ErrorLabel));
		TextView dialogText = (TextView) errorView.findViewById(R.id.dialogText);
		if(!statusDescription.equals("")){
			dialogText.setText(statusDescription);
		}else{
			dialogText.setText(status);			
		}
		LinearLayout okLayout = (LinearLayout) errorView.findViewById(R.id.okLayout);
		TextView ok = (TextView) errorView.findViewById(R.id.ok);
		ok.setText(activity.getResources().getString(R.string.TryAgain));
		
		dialogTitle.setTypeface(FontLoader.getSemiboldFont(activity));
		dialogText.setTypeface(FontLoader.getLightFont(activity));
		ok.setTypeface(FontLoader.getSemiboldFont(activity));
		okLayout.setOnClickListener(new CaptchaErrorDismissListener(CaptchaDialog.this));
		
		errorDialog.show();
	}
	
	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		
		if(imageTask != null && imageTask.getStatus() == AsyncTask.Status.RUNNING){
			imageTask.cancel(true);
		}
	}
}
