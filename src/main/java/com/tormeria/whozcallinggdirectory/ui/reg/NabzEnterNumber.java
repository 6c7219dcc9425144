package com.tormeria.whozcallinggdirectory.ui.reg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

/**
 * Number entry of the registration. The country comes from the SIM (CountryDetectTask) or from
 * the country list; Accept checks the number with CheckFirstRegistration (RegistrationTask), and
 * status 11 opens the verification screen for a result. The country arrays are static because
 * the country list and the main screen's search read them too.
 */
public class NabzEnterNumber extends SherlockActivity {

	/**
	 * The countries, parallel by index and sorted by name. The flag drawable of a country is
	 * found by its lower-cased name; a missing flag gives 0 and no image.
	 */
	static String[] allCountryNames = {
			"Afghanistan", "Albania", "Algeria", "American Samoa", "Andorra", "Angola",
			"Anguilla", "Antigua and Barbuda", "Argentina", "Armenia", "Aruba", "Australia",
			"Austria", "Azerbaijan", "Bahamas", "Bahrain", "Bangladesh", "Barbados",
			"Belarus", "Belgium", "Belize", "Benin", "Bermuda", "Bhutan",
			"Bolivia", "Bosnia and Herzegovina", "Botswana", "Brazil", "British Indian Ocean Territory", "British Virgin Islands",
			"Brunei", "Bulgaria", "Burkina Faso", "Burundi", "Cambodia", "Cameroon",
			"Canada", "Cape Verde", "Cayman Islands", "Central African Republic", "Chad", "Chile",
			"China", "Christmas Island", "Cocos Islands", "Colombia", "Comoros", "Congo",
			"Cook Islands", "Costa Rica", "Croatia", "Cuba", "Cyprus", "Czech Republic",
			"Democratic Republic of the Congo", "Denmark", "Djibouti", "Dominica", "Dominican Republic", "East Timor",
			"Ecuador", "Egypt", "El Salvador", "Equatorial Guinea", "Eritrea", "Estonia",
			"Ethiopia", "Falkland Islands", "Faroe Islands", "Fiji", "Finland", "France",
			"French Guiana", "French Polynesia", "Gabon", "Gambia", "Georgia", "Germany",
			"Ghana", "Gibraltar", "Greece", "Greenland", "Grenada", "Guadeloupe",
			"Guam", "Guatemala", "Guinea", "Guinea-Bissau", "Guyana", "Haiti",
			"Honduras", "Hong Kong", "Hungary", "Iceland", "India", "Indonesia",
			"Iran", "Iraq", "Ireland", "Israel", "Italy", "Ivory Coast",
			"Jamaica", "Japan", "Jordan", "Kazakhstan", "Kenya", "Kiribati",
			"Kuwait", "Kyrgyzstan", "Laos", "Latvia", "Lebanon", "Lesotho",
			"Liberia", "Libya", "Liechtenstein", "Lithuania", "Luxembourg", "Macau",
			"Macedonia", "Madagascar", "Malawi", "Malaysia", "Maldives", "Mali",
			"Malta", "Marshall Islands", "Martinique", "Mauritania", "Mauritius", "Mayotte",
			"Mexico", "Micronesia", "Moldova", "Monaco", "Mongolia", "Montenegro",
			"Montserrat", "Morocco", "Mozambique", "Myanmar", "Namibia", "Nauru",
			"Nepal", "Netherlands", "New Caledonia", "New Zealand", "Nicaragua", "Niger",
			"Nigeria", "Niue", "Norfolk Island", "North Korea", "Northern Mariana Islands", "Norway",
			"Oman", "Pakistan", "Palau", "Palestine", "Panama", "Papua New Guinea",
			"Paraguay", "Peru", "Philippines", "Poland", "Portugal", "Puerto Rico",
			"Qatar", "Reunion", "Romania", "Russia", "Rwanda", "Saint Helena",
			"Saint Kitts and Nevis", "Saint Lucia", "Saint Pierre and Miquelon", "Saint Vincent and Grenadines", "Samoa", "San Marino",
			"Sao Tome and Principe", "Saudi Arabia", "Senegal", "Serbia", "Seychelles", "Sierra Leone",
			"Singapore", "Slovakia", "Slovenia", "Solomon Islands", "Somalia", "South Africa",
			"South Korea", "South Sudan", "Spain", "Sri Lanka", "Sudan", "Suriname",
			"Swaziland", "Sweden", "Switzerland", "Syria", "Taiwan", "Tajikistan",
			"Tanzania", "Thailand", "Togo", "Tokelau", "Tonga", "Trinidad and Tobago",
			"Tunisia", "Turkey", "Turkmenistan", "Turks and Caicos Islands", "Tuvalu", "US Virgin Islands",
			"Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay",
			"Uzbekistan", "Vanuatu", "Vatican", "Venezuela", "Vietnam", "Wallis and Futuna",
			"Western Sahara", "Yemen", "Zambia", "Zimbabwe" };
	static String[] allCountryIsoCodes = {
			"AF", "AL", "DZ", "AS", "AD", "AO", "AI", "AG", "AR", "AM", "AW", "AU", "AT", "AZ", "BS", "BH",
			"BD", "BB", "BY", "BE", "BZ", "BJ", "BM", "BT", "BO", "BA", "BW", "BR", "IO", "VG", "BN", "BG",
			"BF", "BI", "KH", "CM", "CA", "CV", "KY", "CF", "TD", "CL", "CN", "CX", "CC", "CO", "KM", "CG",
			"CK", "CR", "HR", "CU", "CY", "CZ", "CD", "DK", "DJ", "DM", "DO", "TL", "EC", "EG", "SV", "GQ",
			"ER", "EE", "ET", "FK", "FO", "FJ", "FI", "FR", "GF", "PF", "GA", "GM", "GE", "DE", "GH", "GI",
			"GR", "GL", "GD", "GP", "GU", "GT", "GN", "GW", "GY", "HT", "HN", "HK", "HU", "IS", "IN", "ID",
			"IR", "IQ", "IE", "IL", "IT", "CI", "JM", "JP", "JO", "KZ", "KE", "KI", "KW", "KG", "LA", "LV",
			"LB", "LS", "LR", "LY", "LI", "LT", "LU", "MO", "MK", "MG", "MW", "MY", "MV", "ML", "MT", "MH",
			"MQ", "MR", "MU", "YT", "MX", "FM", "MD", "MC", "MN", "ME", "MS", "MA", "MZ", "MM", "NA", "NR",
			"NP", "NL", "NC", "NZ", "NI", "NE", "NG", "NU", "NF", "KP", "MP", "NO", "OM", "PK", "PW", "PS",
			"PA", "PG", "PY", "PE", "PH", "PL", "PT", "PR", "QA", "RE", "RO", "RU", "RW", "SH", "KN", "LC",
			"PM", "VC", "WS", "SM", "ST", "SA", "SN", "RS", "SC", "SL", "SG", "SK", "SI", "SB", "SO", "ZA",
			"KR", "SS", "ES", "LK", "SD", "SR", "SZ", "SE", "CH", "SY", "TW", "TJ", "TZ", "TH", "TG", "TK",
			"TO", "TT", "TN", "TR", "TM", "TC", "TV", "VI", "UG", "UA", "AE", "GB", "US", "UY", "UZ", "VU",
			"VA", "VE", "VN", "WF", "EH", "YE", "ZM", "ZW" };
	/** Calling codes, filled from libphonenumber in the static block below. */
	static String[] allCountryCodes;
	public static String[] countryNames = allCountryNames;
	public static String[] countryCodes;
	public static String[] countryIsoCodes = allCountryIsoCodes;
	public static String[] countryLocales = allCountryIsoCodes;
	public static String[] isoCodes = allCountryIsoCodes;
	public static String[] regionCodes = allCountryIsoCodes;
	static int[] flagResIds;

	static {
		allCountryCodes = new String[allCountryIsoCodes.length];
		for (int i = 0; i < allCountryIsoCodes.length; i++) {
			allCountryCodes[i] = String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(allCountryIsoCodes[i]));
		}
		countryCodes = allCountryCodes;
	}

	static NabzEnterNumber instance;
	static Context context;
	static TextView countryNameText, countryCodeText;
	static View flagView;
	/** Calling code and ISO code of the chosen country, set by CountryDetectTask and the list. */
	static String selectedCountryCode, countryIso;

	EditText numberEditText;
	Dialog numberDialog, messageDialog;
	int countryCode;
	/** Filled by RegistrationTask from the CheckFirstRegistration reply. */
	String captchaBase64 = "", sendSmsNumber, registrationStep, pincodeSms, pincodeLength;
	/** The number as typed, and in international form ("+" and calling code). */
	String localNumber = "", mobileNumber = "";
	private TextView resendText, haveCodeText;

	private static final int SMS_VERIFICATION = 7001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_number);
		instance = this;
		context = this;
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.action_bar_registration, null);
		TextView actionBarTitle = (TextView) v.findViewById(R.id.actionBarTitle);
		actionBarTitle.setText(getString(R.string.getStarted));
		actionBarTitle.setTypeface(FontLoader.getSemiboldFont(this));
		getSupportActionBar().setCustomView(v);

		countryNameText = (TextView) findViewById(R.id.enterCountryName);
		countryCodeText = (TextView) findViewById(R.id.enterCountryCode);
		flagView = findViewById(R.id.enterCountryFlag);
		numberEditText = (EditText) findViewById(R.id.enterNumber);
		Button acceptButton = (Button) findViewById(R.id.enterAccept);
		resendText = (TextView) findViewById(R.id.enterResendCode);
		haveCodeText = (TextView) findViewById(R.id.enterHaveCode);
		((TextView) findViewById(R.id.enterNumberTitle)).setTypeface(FontLoader.getSemiboldFont(this));
		countryNameText.setTypeface(FontLoader.getRegularFont(this));
		countryCodeText.setTypeface(FontLoader.getRegularFont(this));
		numberEditText.setTypeface(FontLoader.getRegularFont(this));
		acceptButton.setTypeface(FontLoader.getSemiboldFont(this));

		findViewById(R.id.enterCountryLayout).setOnClickListener(new CountriesOpenListener(this));
		acceptButton.setOnClickListener(new RegisterAcceptListener(this));
		numberEditText.setOnEditorActionListener(new RegisterEditorActionListener(this));
		resendText.setOnClickListener(new ResendCodeListener(this));
		haveCodeText.setOnClickListener(new PinCodeSendListener(this));

		new CountryDetectTask(this, (byte) 0).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A PIN was already sent to PinCodeNumber (step 1 of the verification screen): offer to
		// send it again or to type it in.
		int codeLinks = AppUtilities.getPrefString(this, "PinCodeNumber").equals("") ? View.GONE : View.VISIBLE;
		resendText.setVisibility(codeLinks);
		haveCodeText.setVisibility(codeLinks);
	}

	/**
	 * Builds the international number from the chosen calling code and checks it with the server.
	 */
	final void submitNumber() {
		localNumber = numberEditText.getText().toString().trim();
		countryCode = Integer.parseInt(selectedCountryCode);
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		try {
			mobileNumber = phoneUtil.format(phoneUtil.parse(localNumber, phoneUtil.getRegionCodeForCountryCode(countryCode)),
					PhoneNumberUtil.PhoneNumberFormat.E164);
		} catch (NumberParseException e) {
			mobileNumber = "+" + countryCode + localNumber.replaceAll("[^0-9]", "");
		}
		sendPinCode(mobileNumber, "0");
	}

	/**
	 * "0" asks the server (CheckFirstRegistration) to verify the number, which sends a new code;
	 * "1" opens the verification screen to type a code the number already received.
	 */
	final void sendPinCode(String number, String alreadyHavePin) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
		} else if (alreadyHavePin.equals("1")) {
			mobileNumber = number;
			openVerification(alreadyHavePin);
		} else {
			mobileNumber = number;
			RegistrationTask registration = new RegistrationTask(this, number);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				registration.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				registration.execute();
			}
		}
	}

	/**
	 * Asks to confirm the number a code was sent to before sending a new one.
	 */
	final void resendCode() {
		String number = AppUtilities.getPrefString(this, "PinCodeNumber");
		// The verification screen shows the country code (the saved CODE) and the local part of the
		// number the code is resent to.
		try {
			Phonenumber.PhoneNumber parsed = PhoneNumberUtil.getInstance().parse(number, "ZZ");
			countryCode = parsed.getCountryCode();
			AppUtilities.savePref(this, countryCode + "", "CODE");
			localNumber = String.valueOf(parsed.getNationalNumber());
		} catch (NumberParseException e) {
			localNumber = number;
		}
		numberDialog = new Dialog(this, R.style.ThemeDialogCustom);
		View dialogView = getLayoutInflater().inflate(R.layout.custom_number_verification, null);
		numberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		numberDialog.setContentView(dialogView);
		((TextView) dialogView.findViewById(R.id.dialogTitle)).setText(getString(R.string.IsThisYournumber));
		((TextView) dialogView.findViewById(R.id.dialogText)).setText(getString(R.string.DialogAreYouSure));
		((TextView) dialogView.findViewById(R.id.yourNumber)).setText(number);
		TextView yesButton = (TextView) dialogView.findViewById(R.id.yes);
		TextView noButton = (TextView) dialogView.findViewById(R.id.no);
		yesButton.setText(getString(R.string.Proceed));
		noButton.setText(getString(R.string.Edit));
		yesButton.setOnClickListener(new DismissAndSendListener(this, number));
		noButton.setOnClickListener(new DismissDialogListener(this));
		numberDialog.show();
	}

	/**
	 * Status 11: the number must be verified. The prefs pincodesms and pincodelength tell
	 * SMSReceiver how to cut the PIN out of the server's SMS.
	 */
	final void startSmsRegistration() {
		AppUtilities.savePref(this, pincodeSms, "pincodesms");
		AppUtilities.savePref(this, pincodeLength, "pincodelength");
		openVerification("0");
	}

	private void openVerification(String alreadyHavePin) {
		Bundle data = new Bundle();
		data.putString("MO", mobileNumber);
		data.putString("MOLOCOCAL", alreadyHavePin.equals("0") ? localNumber : mobileNumber);
		data.putString("CODE", countryCode + "");
		data.putString("already_have_pin", alreadyHavePin);
		data.putString("send_sms_number", sendSmsNumber);
		data.putString("registration_step", registrationStep);
		Intent intent = new Intent(this, NabzSendingSmsActivity.class);
		intent.putExtra("DATA", data);
		startActivityForResult(intent, SMS_VERIFICATION);
	}

	/**
	 * The verification screen returns RESULT_OK once the number is verified and saved (MO,
	 * IMSI_REG, KEY); registration goes on with contact sharing. Otherwise the number can be
	 * edited here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SMS_VERIFICATION && resultCode == RESULT_OK) {
			startActivity(new Intent(this, ShareContact_activity.class));
			finish();
		}
	}
}
