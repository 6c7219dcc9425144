/*
 * Handles the ACTION_UPDATE_BLOCK broadcast sent after a block request. Unless the isBlock extra
 * is "false", it marks the activity busy and removes the entry at selectedIndex. It then
 * unregisters itself and calls onResume to rebuild the screen.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BlockedCallsUpdateReceiver extends BroadcastReceiver {
    final BlockedCallsActivity activity;

    BlockedCallsUpdateReceiver(BlockedCallsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("ACTION_UPDATE_BLOCK")) {
            String isBlock = intent.getStringExtra("isBlock");
            if (!isBlock.equals("false")) {
                activity.busy = true;
                // This removes whatever entry is at selectedIndex, so the list must not change
                // between the tap and the broadcast.
                activity.blockedItems.remove(activity.selectedIndex);
            }
            // onResume registers this receiver again.
            activity.unregisterReceiver(this);
            activity.onResume();
        }
    }
}
