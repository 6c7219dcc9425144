/*
 * Click handler that saves the share checkbox state as "1" or "0" under KEY_CONTACT_TO_SHARE and
 * then moves on to registration.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class ContactShareClickListener
        implements View.OnClickListener {
    final ShareContact_activity shareActivity;

    ContactShareClickListener(ShareContact_activity activity) {
        shareActivity = activity;
    }

    /**
     * Reads isChecked at click time instead of relying on an earlier saved value, so the stored
     * preference matches what is on screen when registration starts.
     */
    public final void onClick(View view) {
        if (shareActivity.checkBox.isChecked()) {
            AppUtilities.savePref(shareActivity.activity, "1", "KEY_CONTACT_TO_SHARE");
        } else {
            AppUtilities.savePref(shareActivity.activity, "0", "KEY_CONTACT_TO_SHARE");
        }
        shareActivity.launchRegistration();
    }
}
