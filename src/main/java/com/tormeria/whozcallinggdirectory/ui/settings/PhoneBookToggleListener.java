/*
 * Saves the update-phonebook switch as a string preference each time it changes.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.widget.CompoundButton;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class PhoneBookToggleListener implements CompoundButton.OnCheckedChangeListener {
    final PhoneBookActivity activity;

    PhoneBookToggleListener(PhoneBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The key "update_phonebook" stores "1" when checked and "0" when unchecked, so the value
        // is a string rather than a boolean.
        if (isChecked) {
            AppUtilities.savePref(activity.activity, "1", "update_phonebook");
        } else {
            AppUtilities.savePref(activity.activity, "0", "update_phonebook");
        }
    }
}
