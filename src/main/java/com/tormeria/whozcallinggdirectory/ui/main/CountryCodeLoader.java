/*
 * Finds the user's country from the mobile network and shows it on the search fragment as a name
 * with its dialling code. onPreExecute runs on the UI thread and reads the network country ISO
 * code. doInBackground matches that code against the table of ISO codes and picks the country name
 * at the same index. onPostExecute writes the name and code into the fragment, updates its label
 * and saves both to preferences. If no name was found, it shows the "press to select" prompt
 * instead. The three steps share their state through this task's fields, in that order.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.reg.NabzEnterNumber;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class CountryCodeLoader extends AsyncTask {
    final SearchFragment fragment;
    String countryName;
    TelephonyManager telephonyManager;
    PhoneNumberUtil phoneUtil;
    String networkCountry;
    
    private CountryCodeLoader(final SearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * The byte argument is ignored; this simply delegates to the private constructor.
     */
    CountryCodeLoader(final SearchFragment fragment, final byte unused) {
        this(fragment);
    }
    
    @Override
    protected final void onPreExecute() {
        this.phoneUtil = PhoneNumberUtil.getInstance();
        this.telephonyManager = (TelephonyManager)this.fragment.getActivity().getSystemService("phone");
        // The code is uppercased so it can be compared with the entries of the ISO code table.
        this.networkCountry = this.telephonyManager.getNetworkCountryIso().toUpperCase();
        super.onPreExecute();
    }
    
    private final Void loadCountryName() {
        try {
            // This also stores the table in the static SearchFragment.countryIsoCodes, where other
            // code in that class can read it.
            SearchFragment.countryIsoCodes = NabzEnterNumber.isoCodes;
            // The loop does not stop at the first match, so if a code appears twice the later name
            // wins; countryNames has to be indexed in step with isoCodes.
            for (int i = 0; i < SearchFragment.countryIsoCodes.length; ++i) {
                if (SearchFragment.countryIsoCodes[i].equals(this.networkCountry)) {
                    this.countryName = NabzEnterNumber.countryNames[i];
                }
            }
        }
        catch (Exception ex) {
            // After an exception countryName stays null, and onPostExecute then shows the prompt.
            ex.printStackTrace();
        }
        return null;
    }
    
    @Override
    protected final Object doInBackground(final Object... array) {
        return this.loadCountryName();
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
        try {
            if (this.countryName == null) {
                this.fragment.countryText.setText(R.string.press_to_select);
                super.onPostExecute(o);
                return;
            }
            this.fragment.countryName = this.countryName;
            // For example, region "DE" gives 49, which is stored as pendingCount and then as the
            // string "49" in countryCode.
            this.fragment.pendingCount = this.phoneUtil.getCountryCodeForRegion(this.networkCountry.toUpperCase());
            this.fragment.countryCode = new StringBuilder().append(this.fragment.pendingCount).toString();
            // The label reads like "Germany (49)".
            this.fragment.countryText.setText(String.valueOf(this.fragment.countryName) + " (" + this.fragment.countryCode + ")");
            // The preferences are saved under the SEARCH_REGIONAL_CODE and SEARCH_COUNTRY_NAME
            // keys.
            AppUtilities.savePref(this.fragment.getActivity(), this.fragment.countryCode, "SEARCH_REGIONAL_CODE");
            AppUtilities.savePref(this.fragment.getActivity(), this.countryName, "SEARCH_COUNTRY_NAME");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onPostExecute(o);
    }
}
