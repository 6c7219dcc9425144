/*
 * Closes the blocked-chat unblock dialog without unblocking anything, so selectedIndex and the
 * list stay as they are.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.view.View;

final class BlockedChatDismissListener implements View.OnClickListener {
    final BlockedChatActivity activity;

    BlockedChatDismissListener(BlockedChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.unblockDialog.dismiss();
    }
}
