/*
 * Filters the country list in CountriesActivity as the user types by passing the current text to
 * the static countriesAdapter's filter on each change; the other two callbacks do nothing.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.text.Editable;
import android.text.TextWatcher;

final class CountryFilterWatcher implements TextWatcher {

    final CountriesActivity activity;

    CountryFilterWatcher(CountriesActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        CountriesActivity.countriesAdapter.getFilter().filter(s);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
