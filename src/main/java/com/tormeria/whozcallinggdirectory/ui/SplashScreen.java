/*
 * Decides where the app goes on launch. onCreate applies server URLs saved in preferences over the
 * AppConstants values, requests push registration when no pushId is stored, starts LocationService
 * and shows the full-screen splash layout. It then checks the maintenance flag: from four retries
 * on, the flag and counter are reset, and otherwise the maintenance screen takes over. Registered
 * users, marked by a non-empty "MO" preference, and new users each get a delayed runnable.
 * routeByImsi and routeRegistrationSteps pick the next activity from the SIM's IMSI and the stored
 * registration step flags.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.android.gcm.GCMRegistrar;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.service.LocationService;
import com.tormeria.whozcallinggdirectory.ui.main.MainActivity;
import com.tormeria.whozcallinggdirectory.ui.reg.CaptchaRegActivity;
import com.tormeria.whozcallinggdirectory.ui.reg.NabzEnterNumber;
import com.tormeria.whozcallinggdirectory.ui.reg.NoIMSIActivity;
import com.tormeria.whozcallinggdirectory.ui.reg.Profile_Complete;
import com.tormeria.whozcallinggdirectory.ui.reg.REGProfileActivity;
import com.tormeria.whozcallinggdirectory.ui.reg.ShareContact_activity;
import com.tormeria.whozcallinggdirectory.ui.reg.StartUp_Activity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import java.util.Locale;

import net.hockeyapp.android.b_2;

@SuppressLint("NewApi")
public class SplashScreen extends SherlockActivity {

	/**
	 * Shown when the SIM differs from the registered one and hasn't been handled before.
	 */
	Dialog changeNumberDialog;
	String currentImsi;
	SplashScreen self;
	private String imsi;
	private String hockeyAppId = "YOUR_HOCKEYAPP_APP_ID";
	/**
	 * Scales the splash delays, giving 500 ms for registered users and 1000 ms for new ones while
	 * it stays 1.
	 */
	int delayFactor = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		self = this;

		b_2.a(SplashScreen.this, hockeyAppId, new SplashCrashReportListener(
				SplashScreen.this));

		String _HTTPWorS = AppUtilities.getPrefString(SplashScreen.this,
				"Http_Link");
		String _HTTPWorS_callerid = AppUtilities.getPrefString(
				SplashScreen.this, "Http_Link_callerid");
		String _HTTPWorS_Maintenance = AppUtilities.getPrefString(
				SplashScreen.this, "KEY_MAINTENANCEURL");

		// Each stored URL replaces the AppConstants value only when it is non-empty; otherwise the
		// built-in value is kept.
		if (!_HTTPWorS.equals(""))
			AppConstants.securityUrl = _HTTPWorS;
		if(!_HTTPWorS_callerid.equals(""))
			AppConstants.apiUrl = _HTTPWorS_callerid;
		if (!_HTTPWorS_Maintenance.equals(""))
			AppConstants.pendingValue = _HTTPWorS_Maintenance;
		
		// Registration is requested on every launch until a pushId has been stored.
		if (AppUtilities.getPrefString(self, "pushId").equals("")) {
			Intent intent = new Intent(
					"com.google.android.c2dm.intent.REGISTER");
			// restricts the intent to this package
			intent.setPackage("com.tormeria.whozcallinggdirectory");
			// The "app" extra carries a PendingIntent that identifies this package to the
			// registration service.
			intent.putExtra("app", PendingIntent.getBroadcast(this, 0,
					new Intent(), 0));
			// Both sender ids are joined by a comma, and the same string goes to both the raw
			// intent and GCMRegistrar.
			String senderId = AppConstants.gcmSenderId + "," + AppConstants.gcmSenderIdAlt;
			intent.putExtra("sender", senderId);
			startService(intent);
			GCMRegistrar.register(getBaseContext(), senderId);
		}

		startService(new Intent(this, LocationService.class));

		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.splashscreen);

		// Read once here and used later by routeByImsi.
		imsi = AppUtilities.imsiOrRegistered(SplashScreen.this);

		if (AppUtilities.getPrefString(self, "is_in_maintenance").equals("1")) {
			// From the fourth retry on, the maintenance state is dropped and the launch continues
			// as a normal one; for example, a counter of 4 resets both preferences to "0".
			if (AppUtilities.getPrefInt(self, "maintenance_retry_counter") >= 4) {
				AppUtilities.savePref(self, "0", "is_in_maintenance");
				AppUtilities.savePref(self, "0", "maintenance_retry_counter");

				if (!AppUtilities.getPrefString(self, "MO").equals("")) {
					// registered user
					new Handler().postDelayed(
							new SplashDelayRunnable(this),
							500*delayFactor);
				} else {
					// new user
					navigateNext();
				}
			} else {
				// FROMSPLASH "1" tells ServerUnderMaintenanceActivity to start its check task
				// right away.
				Bundle b = new Bundle();
				b.putString("FROMSPLASH", "1");
				self.startActivity(new Intent(self,
						ServerUnderMaintenanceActivity.class)
						.putExtras(b));
				self.finish();
			}
		} else {
			// Registered users get SplashTimeoutRunnable here, while the maintenance-reset path
			// above uses SplashDelayRunnable.
			if (!AppUtilities.getPrefString(self, "MO").equals("")) {
				// registered user
				new Handler().postDelayed(
						new SplashTimeoutRunnable(this),
						500*delayFactor);
			} else {
				// new user
				navigateNext();
			}
		}

	}

	private void navigateNext() {

		// New users wait twice as long as registered ones: 1000 × delayFactor ms.
		new Handler().postDelayed(new SplashFinishRunnable(this), 1000*delayFactor);
	}

	/**
	 * The activity argument is used only for the language preference; routing and finish() act on
	 * this splash screen.
	 */
	public final void routeByImsi(Activity activity) {
		// An unset language ("" or "-1") is filled in from the device locale: French stores "1",
		// Arabic "3" and anything else "2". For example, a locale language of "ar" stores "3".
		if (AppUtilities.getPrefString(activity, "SELECTED_LANGUAGE").equals("")
				|| AppUtilities.getPrefString(activity, "SELECTED_LANGUAGE")
						.equals("-1")) {
			String langCode = Locale.getDefault().getLanguage();
			if (langCode.equalsIgnoreCase("FR"))
				AppUtilities.savePref(activity, "1", "SELECTED_LANGUAGE");
			else if (langCode.equalsIgnoreCase("AR"))
				AppUtilities.savePref(activity, "3", "SELECTED_LANGUAGE");
			else
				AppUtilities.savePref(activity, "2", "SELECTED_LANGUAGE");

		}

		// With no IMSI, the user is sent to NoIMSIActivity and none of the checks below run.
		if (imsi.equals("")) {
			// no imsi. no sim card.
			startActivity(new Intent(SplashScreen.this, NoIMSIActivity.class));
			finish();
		} else // got imsi
		{
			// A stored IMSI_REG marks a device that registered before, and comparing it with the
			// current IMSI detects a different SIM.
			if (!AppUtilities
					.getPrefString(SplashScreen.this, "IMSI_REG").equals("")) {
				// got imsi and its registered
				if (!AppUtilities.getPrefString(SplashScreen.this, "IMSI_REG")
						.equals(imsi)) {
					// a different SIM than the registered one

					currentImsi = AppUtilities
							.subscriberIdRaw(SplashScreen.this);

					// If "realimsi" already equals the raw subscriber id, the stored
					// "proceedoredit" choice decides: "proceed" continues registration, and
					// anything else goes back to StartUp_Activity.
					if (AppUtilities.getPrefString(self, "realimsi").equals(
							currentImsi)) {
						// this SIM was already handled before
						if (AppUtilities.getPrefString(SplashScreen.this,
								"proceedoredit").equals("proceed"))
							routeRegistrationSteps();
						else {
							startActivity(new Intent(SplashScreen.this,
									StartUp_Activity.class));
							finish();
						}

					} else {
						// Otherwise the user is asked to keep or change the number, and this
						// method ends with the dialog showing and the splash still open.
						changeNumberDialog = new Dialog(self,
								R.style.ThemeDialogCustom);

						LayoutInflater layoutInflater = self
								.getLayoutInflater();
						View view = layoutInflater.inflate(
								R.layout.custom_number_verification, null);
						changeNumberDialog
								.requestWindowFeature(Window.FEATURE_NO_TITLE);
						changeNumberDialog.setContentView(view);

						TextView dTitle = (TextView) view
								.findViewById(R.id.dialogTitle);
						dTitle.setText(getString(R.string.ChangeNumberTitle));

						TextView textDTIntro = (TextView) view
								.findViewById(R.id.dialogText);
						textDTIntro.setVisibility(View.GONE);

						TextView numdTIntro = (TextView) view
								.findViewById(R.id.yourNumber);
						numdTIntro.setText(getString(R.string.NumberChanged));

						TextView yes = (TextView) view.findViewById(R.id.yes);
						TextView no = (TextView) view.findViewById(R.id.no);

						no.setText(getString(R.string.Change));

						yes.setText(getString(R.string.Keep));

						// The "no" view carries the Change label and the reset listener; the "yes"
						// view carries Keep and the edit listener.
						no.setOnClickListener(new SplashResetClickListener(self));
						yes.setOnClickListener(new SplashEditClickListener(self));
						changeNumberDialog.show();
					}
				} else // His own sim card.
				{
					// Back on the registered SIM, any earlier SIM-change choice is cleared before
					// routing.
					AppUtilities.savePref(this, "", "realimsi");
					AppUtilities.savePref(SplashScreen.this, "", "proceedoredit");				
					routeRegistrationSteps();

				}

			} else { // not registered user

				// For unregistered users, the disclaimer comes first, then entering a number
				// ("MO"), then sharing contacts, before the common steps in
				// routeRegistrationSteps.
				if (AppUtilities.getPrefString(SplashScreen.this,
						"STEP_REG_DISCLAIMER").equals("1")) {
					if (!AppUtilities.getPrefString(SplashScreen.this, "MO")
							.equals("")) {
						if (!AppUtilities.getPrefString(SplashScreen.this,
								"STEP_REG_SHARE_CONTACTS").equals("1")) {
							startActivity(new Intent(SplashScreen.this,
									ShareContact_activity.class));
							finish();
						} else {
							routeRegistrationSteps();
						}
					} else {
						startActivity(new Intent(SplashScreen.this,
								NabzEnterNumber.class));
						finish();
					}

				} else {
					startActivity(new Intent(SplashScreen.this,
							StartUp_Activity.class));
					finish();
				}

			} // end not registered user

		} // end not no sim card
	}

	public final void routeRegistrationSteps() {

		// A finished registration goes straight to MainActivity, passing on any "DATA" bundle the
		// splash was started with.
		if (AppUtilities.getPrefString(getBaseContext(), "step_reg_done").equals(
				"1")) {
			Intent i = new Intent(SplashScreen.this, MainActivity.class);
			i.putExtra("DATA", getIntent().getBundleExtra("DATA"));
			startActivity(i);
			finish();
		} else {

			if (AppUtilities.getPrefString(SplashScreen.this, "STEP_REG_DISCLAIMER")
					.equals("1")) {
				// The steps run in a fixed order, each gated by its own flag: number and KEY,
				// shared contacts, captcha, profile, and finally the completion screen.
				if (!AppUtilities.getPrefString(SplashScreen.this, "MO").equals("")
						&& !AppUtilities.getPrefString(SplashScreen.this, "KEY").equals("")) {
					if (!AppUtilities.getPrefString(SplashScreen.this,
							"STEP_REG_SHARE_CONTACTS").equals("1")) {
						startActivity(new Intent(SplashScreen.this,
								ShareContact_activity.class));
						finish();
					} else if (!AppUtilities.getPrefString(SplashScreen.this,
							"STEP_REG_CAPTCHA").equals("1")) {
						// captcha verification
						startActivity(new Intent(SplashScreen.this,
								CaptchaRegActivity.class));
						finish();
					} else if (!AppUtilities.getPrefString(self,
							"STEP_REG_PROFILE").equals("1")) {
						startActivity(new Intent(SplashScreen.this,
								REGProfileActivity.class));
						finish();
					} else {
						// If step_reg_complete isn't "1" here, no activity is started and the
						// splash stays on screen.
						if (AppUtilities.getPrefString(SplashScreen.this,
								"step_reg_complete").equals("1")) {
							startActivity(new Intent(SplashScreen.this,
									Profile_Complete.class));
							finish();

						}
					}
				} else {
					startActivity(new Intent(SplashScreen.this,
							NabzEnterNumber.class));
					finish();
				}
			} else {
				startActivity(new Intent(SplashScreen.this, StartUp_Activity.class));
				finish();
			}
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
