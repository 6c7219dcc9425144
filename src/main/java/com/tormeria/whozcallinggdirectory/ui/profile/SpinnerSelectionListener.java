/*
 * Stores the spinner choice in ProfileActivity.gender as soon as an item is picked.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final ProfileActivity profileActivity;

    SpinnerSelectionListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions are zero-based and gender is one-based: the first item gives 1, the third
        // gives 3.
        profileActivity.gender = position + 1;
    }

    /**
     * Clearing the selection leaves the last stored gender unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
