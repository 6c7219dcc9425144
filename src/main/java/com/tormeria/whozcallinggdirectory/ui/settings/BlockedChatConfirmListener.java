/*
 * Confirms the blocked-chat unblock dialog. The activity unblocks the entry chosen by
 * BlockedChatItemClickListener, and then the dialog closes.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.view.View;

final class BlockedChatConfirmListener implements View.OnClickListener {
    final BlockedChatActivity activity;

    BlockedChatConfirmListener(BlockedChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.unblockSelected();
        activity.unblockDialog.dismiss();
    }
}
