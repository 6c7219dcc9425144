/*
 * Shows the user's number with a contact-sharing checkbox, checked by default, and a register
 * label whose click listener leads into registration. launchRegistration sends a report and starts
 * RegistrationTask only when the MO preference is set and not "0", and otherwise shows a
 * not-registered dialog. Results come back two ways: a captcha result through onActivityResult
 * with request code 8025, and broadcasts of registrationAction handled by ContactShareReceiver
 * while the activity is resumed. Custom reports are sent on create, on registration and on
 * destroy.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.network.RegistrationTask;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.ui.NoInternetActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

import org.json.JSONObject;

public class ShareContact_activity extends SherlockActivity {

	/**
	 * Set to this only in onCreate, so it is null before that; the reports, preference reads and
	 * launchRegistration all go through it.
	 */
	Activity activity;
	// Fonts
	private Typeface regularFont, boldFont, numberFont, lightFont;

	// Text views
	private TextView registerText, registerPromptText, actionBarTitle,
			verificationText, numberText, checkBoxText;

	// Check Box
	CheckBox checkBox;

	// Action of the registration broadcast
	public static String registrationAction = "ACTION_INSERT_REGISTRATION";
	// Registration broadcast receiver
	private BroadcastReceiver registrationReceiver = new ContactShareReceiver(
			this);

	/**
	 * Stays "" until a captcha result arrives, then holds the received "COMING_FROM_CAPTCHA"
	 * value, which may be null.
	 */
	String captchaResult = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_contact_activity);

		/*
		 * Loading custom fonts
		 */
		regularFont = FontLoader.getLightFont(this);
		// The fonts are assigned crosswise to the field names: lightFont holds the semibold face,
		// boldFont the regular one, numberFont the bold one and regularFont the light one.
		lightFont = FontLoader.getSemiboldFont(this);
		boldFont = FontLoader.getRegularFont(this);
		numberFont = FontLoader.getBoldFont(this);

		/*
		 * Custom Action bar
		 */
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		// Replaces the standard title with the inflated registration action bar layout, so the
		// title text has to be set on that layout's actionBarTitle view.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View view = getLayoutInflater()
				.inflate(R.layout.action_bar_registration, null);
		getSupportActionBar().setCustomView(view);
		actionBarTitle = (TextView) view.findViewById(R.id.actionBarTitle);
		actionBarTitle.setText(getResources().getString(R.string.validation));

		verificationText = (TextView) findViewById(R.id.textNumberVerification);
		numberText = (TextView) findViewById(R.id.Number);

		registerPromptText = (TextView) findViewById(R.id.PleaseRegister);
		registerText = (TextView) findViewById(R.id.Register);

		checkBoxText = (TextView) findViewById(R.id.checkBoxText);
		checkBox = (CheckBox) findViewById(R.id.checkBox1);
		// checkbox checked by default
		checkBox.setChecked(true);

		// toggle checkbox button on clicking text
		checkBoxText.setOnClickListener(new ContactToggleClickListener(this));

		verificationText.setTypeface(boldFont);
		numberText.setTypeface(numberFont);
		registerPromptText.setTypeface(lightFont);
		registerText.setTypeface(lightFont);
		checkBoxText.setTypeface(lightFont);

		registerText.setOnClickListener(new ContactShareClickListener(this));

		activity = this;
		verificationText.setText(getResources().getString(R.string.yournumberis));
		// The number shown comes from the userId preference, while launchRegistration checks the
		// separate MO preference.
		numberText.setText(AppUtilities.getPrefString(activity, "userId"));
		registerPromptText.setText(getResources().getString(R.string.pleaseRegister));

		checkBox.setOnCheckedChangeListener(new ContactShareCheckListener(this));

		// Custom event report
		JSONObject reportObj = new JSONObject();
		// Any failure while building or sending the report is printed and ignored, so screen setup
		// still completes.
		try {
			reportObj.put("MCC", AppUtilities.getPrefString(activity, "MCC"));
			reportObj.put("MNC", AppUtilities.getPrefString(activity, "MNC"));
			reportObj.put("HANDSET", AppConstants.handsetType);
			reportObj.put("MO",
					AppUtilities.getPrefString(activity, "userId"));
			reportObj.put("APPID", "1");
			reportObj
					.put("IMEI", AppUtilities.deviceImei((Context) activity));
			reportObj.put("IMSI", AppUtilities.imsiOrRegistered(activity));
			AppUtilities.sendReportB("CUSTOM", reportObj,
					"ShareContact_activity-oncreate");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only request code 8025 with RESULT_OK is handled; a missing Intent, bundle or value throws
	 * inside the try and is swallowed, so nothing is saved.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		super.onActivityResult(requestCode, resultCode, result);

		// Receiving result from Captcha Page
		if (resultCode == RESULT_OK && requestCode == 8025) {
			try {
				Bundle b = result.getBundleExtra("DATA");
				captchaResult = b.getString("COMING_FROM_CAPTCHA");
				if (captchaResult.equals("true")) {
					// The Handler binds to the main thread's looper, so ContactShareSaveRunnable
					// runs after this callback returns rather than inside it.
					Handler handler = new Handler();
					handler.post(new ContactShareSaveRunnable(this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Receiver
	 */
	@Override
	protected void onPause() {
		// Must stay paired with the registration in onResume, because unregistering a receiver
		// that is not registered throws IllegalArgumentException.
		unregisterReceiver(registrationReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Registering here and unregistering in onPause limits registration broadcasts to the time
		// the activity is in the foreground.
		IntentFilter filter = new IntentFilter();
		filter.addAction(registrationAction);
		registerReceiver(registrationReceiver, filter);
		super.onResume();
	}

	/**
	 * Registration Task
	 */

	public final void launchRegistration() {

		// If registered
		if (!AppUtilities.getPrefString(activity, "MO").equals("")
				&& !AppUtilities.getPrefString(activity, "MO")
						.equals("0")) {

			// Custom event report
			JSONObject reportObj = new JSONObject();
			// Reached only when the MO preference is neither "" nor "0"; any other value shows the
			// not-registered dialog instead of reporting or registering.
			try {
				reportObj.put("MCC", AppUtilities.getPrefString(activity, "MCC"));
				reportObj.put("MNC", AppUtilities.getPrefString(activity, "MNC"));
				reportObj.put("HANDSET", AppConstants.handsetType);
				reportObj.put("MO",
						AppUtilities.getPrefString(activity, "MO"));
				reportObj.put("APPID", "1");
				reportObj.put("IMEI",
						AppUtilities.deviceImei((Context) activity));
				reportObj.put("IMSI", AppUtilities.imsiOrRegistered(activity));
				AppUtilities.sendReportB("CUSTOM", reportObj,
						"ShareContact_activity-LaunchRegistration");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// With no network the task is not started and NoInternetActivity opens instead.
			if (NetworkUtils.isNetworkAvailable(activity)) {
				RegistrationTask reg = new RegistrationTask(
						activity);
				// From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread
				// pool executor lets registration run alongside other AsyncTasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					reg.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new Void[0]);

				else
					reg.execute(new Void[0]);
			} else {
				if (activity != null)
					startActivity(new Intent(activity, NoInternetActivity.class));
			}
		}

		else
			AppUtilities.showNotRegisteredDialog(activity);
	}

	@Override
	protected void onDestroy() {
		// The close report is sent after super.onDestroy, still through the activity reference set
		// in onCreate.
		super.onDestroy();
		// Custom event report
		JSONObject reportObj = new JSONObject();
		try {
			reportObj.put("MCC", AppUtilities.getPrefString(activity, "MCC"));
			reportObj.put("MNC", AppUtilities.getPrefString(activity, "MNC"));
			reportObj.put("HANDSET", AppConstants.handsetType);
			reportObj.put("MO",
					AppUtilities.getPrefString(activity, "MO"));
			reportObj.put("APPID", "1");
			reportObj.put("IMEI", AppUtilities.deviceImei((Context) activity));
			reportObj.put("IMSI", AppUtilities.imsiOrRegistered(activity));
			AppUtilities.sendReportB("CUSTOM", reportObj,
					"ShareContact_activity-onDestroy-CLOSE_APP");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
