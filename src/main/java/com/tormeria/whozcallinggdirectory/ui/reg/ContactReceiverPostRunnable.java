/*
 * Runnable posted by ContactShareReceiver that stores the share checkbox state as the
 * KEY_CONTACT_TO_SHARE preference and then starts registration through the share activity.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class ContactReceiverPostRunnable
        implements Runnable {
    final ContactShareReceiver receiver;

    ContactReceiverPostRunnable(ContactShareReceiver shareReceiver) {
        receiver = shareReceiver;
    }

    public final void run() {
        // The preference is written first, so it is already stored when launchRegistration runs;
        // checked stores "1" and unchecked stores "0".
        if (receiver.shareActivity.checkBox.isChecked()) {
            AppUtilities.savePref(receiver.shareActivity.activity, "1", "KEY_CONTACT_TO_SHARE");
        } else {
            AppUtilities.savePref(receiver.shareActivity.activity, "0", "KEY_CONTACT_TO_SHARE");
        }
        receiver.shareActivity.launchRegistration();
    }
}
