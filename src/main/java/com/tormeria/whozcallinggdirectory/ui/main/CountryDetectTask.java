package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.reg.NabzEnterNumber;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

/**
 * Task for detecting country at runtime using cellular networks.<br>
 * This Task is performed so that country code can be identified automatically for user so that user do not need to maintain that.
 * @see MainActivity
 */
final class CountryDetectTask extends AsyncTask<Void, Void, Void>{
	TelephonyManager telephonyManager;
	String countryName;
	PhoneNumberUtil phoneNumberUtil;
	String countryIso;
	final MainActivity activity;

	CountryDetectTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		phoneNumberUtil = PhoneNumberUtil.getInstance();
		telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Read on the UI thread from the current network, not the SIM. It can be empty, and it is
		// upper-cased so it matches the stored ISO codes.
		countryIso = telephonyManager.getNetworkCountryIso().toUpperCase();
		super.onPreExecute();
	}
	@Override
	protected Void doInBackground(Void... params) {
		return findCountryName();
	}
	@Override
	protected void onPostExecute(Void result) {
		try{
			activity.countryName = countryName;
			activity.pendingCount = phoneNumberUtil
					.getCountryCodeForRegion(countryIso.toUpperCase());
			activity.countryCode = new StringBuilder().append(activity.pendingCount).toString();
			// "0" means no region was recognised, and a null name means the region is not in the
			// list; either way the user is asked to pick a country.
			if (activity.countryCode.equals("0") || countryName == null) {
				activity.countryText.setText(activity.activity.getResources()
						.getString(R.string.press_to_select));
			} else {
				activity.countryText.setText(new StringBuilder().append(activity.countryName).append(" (")
						.append(activity.countryCode).append(")").toString());
			}
			// Both prefs are saved even when the code is "0" and no name was found (null).
			AppUtilities.savePref(activity, activity.countryCode, "SEARCH_REGIONAL_CODE");
			AppUtilities.savePref(activity, countryName, "SEARCH_COUNTRY_NAME");
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
	private Void findCountryName(){
		try{
			MainActivity.keys = NabzEnterNumber.countryIsoCodes;
			// countryIsoCodes and countryNames must be parallel arrays, with index j the same
			// country in both. The last match wins.
			for (int j = 0; j < MainActivity.keys.length; j++) {
				if (MainActivity.keys[j].equals(countryIso)) {
					countryName = NabzEnterNumber.countryNames[j];
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
