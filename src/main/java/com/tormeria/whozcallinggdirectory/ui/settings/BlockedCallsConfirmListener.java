/*
 * Confirms the unblock dialog. The activity unblocks the entry chosen earlier by
 * BlockedCallsItemClickListener, and then the dialog closes.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.view.View;

final class BlockedCallsConfirmListener implements View.OnClickListener {
    final BlockedCallsActivity activity;

    BlockedCallsConfirmListener(BlockedCallsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.unblockSelected();
        activity.unblockDialog.dismiss();
    }
}
