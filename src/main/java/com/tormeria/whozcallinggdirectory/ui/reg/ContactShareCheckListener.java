/*
 * Checkbox listener on the contact share screen that saves every toggle at once, storing "1" when
 * checked and "0" when unchecked under KEY_CONTACT_TO_SHARE.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.widget.CompoundButton;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class ContactShareCheckListener
        implements CompoundButton.OnCheckedChangeListener {
    final ShareContact_activity shareActivity;

    ContactShareCheckListener(ShareContact_activity activity) {
        shareActivity = activity;
    }

    /**
     * Called on each state change, including ones made in code through setChecked, so the stored
     * value follows the checkbox without waiting for a button press.
     */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppUtilities.savePref(shareActivity.activity, "1", "KEY_CONTACT_TO_SHARE");
        } else {
            AppUtilities.savePref(shareActivity.activity, "0", "KEY_CONTACT_TO_SHARE");
        }
    }
}
