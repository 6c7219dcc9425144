/*
 * Closes the blocked-calls unblock dialog without unblocking anything, so selectedIndex and the
 * list stay as they are.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.view.View;

final class BlockedCallsDismissListener implements View.OnClickListener {
    final BlockedCallsActivity activity;

    BlockedCallsDismissListener(BlockedCallsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.unblockDialog.dismiss();
    }
}
