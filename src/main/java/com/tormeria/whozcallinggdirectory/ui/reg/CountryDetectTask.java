/*
 * Finds the user's country from the SIM and fills the number-entry screen's static country fields.
 * onPreExecute reads the SIM ISO on the UI thread. doInBackground loads the country tables,
 * resolves a flag drawable for each row and finds the row that matches the ISO. onPostExecute
 * shows the name, calling code and flag, and saves both code and country to preferences.
 * countryName and flagResId carry the match from the background step to the UI step.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

final class CountryDetectTask extends AsyncTask<Void, Void, Void> {
	
	int flagResId;
	String simCountryIso, countryName;
	TelephonyManager telephonyManager;
	PhoneNumberUtil phoneUtil;
	
	final NabzEnterNumber activity;
	
	private CountryDetectTask(final NabzEnterNumber activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored. It only makes this package-visible constructor distinct from
	 * the private one.
	 */
	CountryDetectTask(final NabzEnterNumber activity, final byte unused) {
		this(activity);
	}
	
	@Override
	protected final void onPreExecute() {
	    this.phoneUtil = PhoneNumberUtil.getInstance();
	    this.telephonyManager = (TelephonyManager) NabzEnterNumber.instance.getSystemService(Context.TELEPHONY_SERVICE);
	    // Upper-cased before the background step compares it with countryIsoCodes.
	    this.simCountryIso = this.telephonyManager.getSimCountryIso().toUpperCase();
	    NabzEnterNumber.countryIso = simCountryIso;
	    
	    super.onPreExecute();
	}

	@Override
	protected final Void doInBackground(final Void... unused) {
		return this.detectCountry();
	}

	@Override
	protected final void onPostExecute(final Void result) {
        NabzEnterNumber.countryNameText.setText(this.countryName);
        // The calling code comes from libphonenumber's region data for the SIM ISO, not from the
        // country tables.
        this.activity.countryCode = this.phoneUtil.getCountryCodeForRegion(this.simCountryIso.toUpperCase());
        NabzEnterNumber.selectedCountryCode = this.activity.countryCode + "";
        NabzEnterNumber.countryCodeText.setText("(+"+this.activity.countryCode+")");
        com.tormeria.whozcallinggdirectory.utilities.AppUtilities.savePref(NabzEnterNumber.instance, this.activity.countryCode + "", "CODE");
        NabzEnterNumber.flagView.setBackgroundResource(this.flagResId);
        com.tormeria.whozcallinggdirectory.utilities.AppUtilities.savePref(NabzEnterNumber.instance, this.countryName, "COUNTRY");
        
		super.onPostExecute(result);
	}

	private Void detectCountry() {
		try {
			NabzEnterNumber.countryNames = NabzEnterNumber.allCountryNames;
			NabzEnterNumber.countryCodes = NabzEnterNumber.allCountryCodes;
			NabzEnterNumber.countryIsoCodes = NabzEnterNumber.allCountryIsoCodes;

			/* Get flags */
			NabzEnterNumber.flagResIds = new int[232];
			for (int i = 0; i < NabzEnterNumber.countryIsoCodes.length; i++) {
				// Each flag drawable is looked up by the lower-cased country name with spaces
				// replaced by underscores, so "United Kingdom" becomes united_kingdom.
				// getIdentifier yields 0 when there is no such drawable.
				String countryToFlag = NabzEnterNumber.countryNames[i].toLowerCase();
				if (countryToFlag.contains(" ")) {
					countryToFlag = countryToFlag.replace(" ", "_");
				}
				NabzEnterNumber.flagResIds[i] = this.activity.getResources().getIdentifier(countryToFlag, "drawable", NabzEnterNumber.instance.getPackageName());				
			}
			 /* Check user country */
			for (int i = 0; i < NabzEnterNumber.countryIsoCodes.length; i++) {
				// There is no break, so if several rows share the ISO, the last one wins.
				if (NabzEnterNumber.countryIsoCodes[i].equals(this.simCountryIso)) {
					this.countryName = NabzEnterNumber.allCountryNames[i];
					this.flagResId = NabzEnterNumber.flagResIds[i];
					com.tormeria.whozcallinggdirectory.utilities.AppUtilities.savePref(NabzEnterNumber.instance, this.countryName, "COUNTRY");
				}
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		
		return null;
	}
}
