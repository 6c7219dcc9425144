/*
 * Handles the back button of the blocked-chat screen by calling the activity's onBackPressed, like
 * the system back key.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.view.View;

final class BlockedChatBackListener implements View.OnClickListener {
    final BlockedChatActivity activity;

    BlockedChatBackListener(BlockedChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
