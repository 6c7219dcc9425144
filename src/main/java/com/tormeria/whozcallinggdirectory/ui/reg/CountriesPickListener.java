/*
 * Handles a tap on a country row, using the static CountriesActivity.countries list and acting by
 * the mode given at construction. "SEARCH" and "REGISTRATION" write the chosen country's name,
 * flag, dial code and ISO code straight into static fields and views of NabzEnterNumber, then
 * close the picker. "REGISTRATION" also saves the name and the dial code as preferences.
 * "FRAGMENT_SEARCH" instead returns the code and name as the activity result. Any other mode does
 * nothing and leaves the picker open.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.tormeria.whozcallinggdirectory.model.PhoneLabel;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class CountriesPickListener implements AdapterView.OnItemClickListener {
    /**
     * Compared with equals on every click, so it must not be null.
     */
    private final String mode;
    final CountriesActivity countriesActivity;

    CountriesPickListener(CountriesActivity CountriesActivity, String mode) {
        countriesActivity = CountriesActivity;
        this.mode = mode;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
        if (this.mode.equals("SEARCH")) {
            // itemPosition indexes the static list directly, so the adapter rows must line up one
            // to one with CountriesActivity.countries.
            PhoneLabel phoneLabel = CountriesActivity.countries.get(itemPosition);
            String countryName = phoneLabel.getName();
            NabzEnterNumber.countryNameText.setText(countryName);
            // getCount() is passed as a drawable resource id, so for these entries it holds the
            // flag image.
            NabzEnterNumber.flagView.setBackgroundResource(phoneLabel.getCount());
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            String countryCode = phoneLabel.getLabel().toUpperCase();
            // libphonenumber maps a region code to its calling code, e.g. "GB" gives 44. An
            // unknown region gives 0, which would then show as "(+0)".
            int dialCode = phoneUtil.getCountryCodeForRegion(countryCode.toUpperCase());
            // Stored as digits only, e.g. "44"; the plus sign is added only in the label text
            // below.
            NabzEnterNumber.selectedCountryCode = new StringBuilder(String.valueOf(dialCode)).toString();
            NabzEnterNumber.countryIso = countryCode;
            NabzEnterNumber.countryCodeText.setText("(+" + dialCode + ")");
            this.countriesActivity.finish();
        } else if (this.mode.equals("REGISTRATION")) {
            PhoneLabel contry = CountriesActivity.countries.get(itemPosition);
            String countryName = contry.getName();
            NabzEnterNumber.countryNameText.setText(countryName);
            // The country name is the second argument and "COUNTRY" the third; the dial code is
            // saved the same way under "CODE" further down.
            AppUtilities.savePref(this.countriesActivity.getApplication(), countryName, "COUNTRY");
            NabzEnterNumber.flagView.setBackgroundResource(contry.getCount());
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            String countryCode = contry.getLabel().toUpperCase();
            int dialCode = phoneUtil.getCountryCodeForRegion(countryCode.toUpperCase());
            NabzEnterNumber.selectedCountryCode = new StringBuilder(String.valueOf(dialCode)).toString();
            NabzEnterNumber.countryIso = countryCode;
            NabzEnterNumber.countryCodeText.setText("(+" + dialCode + ")");
            AppUtilities.savePref(this.countriesActivity.getApplication(), String.valueOf(dialCode), "CODE");
            this.countriesActivity.finish();
        } else if (this.mode.equals("FRAGMENT_SEARCH")) {
            PhoneLabel contry = CountriesActivity.countries.get(itemPosition);
            String countryName = contry.getName();
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            String countryCode = contry.getLabel().toUpperCase();
            int dialCode = phoneUtil.getCountryCodeForRegion(countryCode.toUpperCase());
            Bundle bundle = new Bundle();
            bundle.putString("CODE", new StringBuilder(String.valueOf(dialCode)).toString());
            bundle.putString("NAME", countryName);
            Intent intent = new Intent();
            intent.putExtra("DATA", bundle);
            // -1 is Activity.RESULT_OK. The result carries the bundle under the "DATA" extra, with
            // CODE as digits only and NAME as the display name.
            this.countriesActivity.setResult(-1, intent);
            this.countriesActivity.finish();
        }
    }
}
