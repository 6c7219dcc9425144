/*
 * Runnable that records whether the share checkbox is ticked ("1" or "0" under
 * KEY_CONTACT_TO_SHARE) and then calls launchRegistration, the same steps as the share click
 * listener.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class ContactShareSaveRunnable
        implements Runnable {
    final ShareContact_activity shareActivity;

    ContactShareSaveRunnable(ShareContact_activity activity) {
        shareActivity = activity;
    }

    public final void run() {
        if (shareActivity.checkBox.isChecked()) {
            AppUtilities.savePref(shareActivity.activity, "1", "KEY_CONTACT_TO_SHARE");
        } else {
            AppUtilities.savePref(shareActivity.activity, "0", "KEY_CONTACT_TO_SHARE");
        }
        // Launch comes last so the preference is already written when registration begins.
        shareActivity.launchRegistration();
    }
}
