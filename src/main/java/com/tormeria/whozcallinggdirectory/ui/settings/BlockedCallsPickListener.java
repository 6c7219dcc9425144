/*
 * Handles the choice in the add-blocked-number dialog: item 0 opens the system contact picker and
 * item 1 opens manual number entry.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;

final class BlockedCallsPickListener implements android.content.DialogInterface.OnClickListener {
    final BlockedCallsActivity activity;

    BlockedCallsPickListener(BlockedCallsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                intent.putExtra("rr", "1");
                // Request code 1 marks this pick when the chosen contact comes back to the
                // activity's onActivityResult.
                activity.startActivityForResult(intent, 1);
                break;
            // Any other item index falls through the switch and does nothing.
            case 1:
                activity.showPhoneNumberDialog();
                break;
        }
    }
}
