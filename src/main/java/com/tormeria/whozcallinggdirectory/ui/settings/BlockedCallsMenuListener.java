/*
 * Opens the activity's add dialog from the blocked-calls menu button; the dialog's choices are
 * handled by BlockedCallsPickListener.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.view.View;

final class BlockedCallsMenuListener implements View.OnClickListener {
    final BlockedCallsActivity activity;

    BlockedCallsMenuListener(BlockedCallsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAddDialog();
    }
}
