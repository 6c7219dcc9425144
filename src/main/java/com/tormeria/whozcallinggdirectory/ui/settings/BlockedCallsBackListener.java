/*
 * Handles the back button of the blocked-calls screen by calling the activity's onBackPressed, so
 * it acts like the system back key.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.view.View;

final class BlockedCallsBackListener implements View.OnClickListener {
    final BlockedCallsActivity activity;

    BlockedCallsBackListener(BlockedCallsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
