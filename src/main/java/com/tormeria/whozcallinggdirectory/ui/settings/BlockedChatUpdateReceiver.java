/*
 * On ACTION_UPDATE_BLOCK, marks the activity busy, removes the entry at selectedIndex whatever the
 * extras say, and refreshes the adapter and empty state in place. Unlike the calls receiver, it
 * stays registered and does not call onResume.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BlockedChatUpdateReceiver extends BroadcastReceiver {
    final BlockedChatActivity activity;

    BlockedChatUpdateReceiver(BlockedChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("ACTION_UPDATE_BLOCK")) {
            activity.busy = true;
            activity.blockedItems.remove(activity.selectedIndex);
            activity.blockedAdapter.notifyDataSetChanged();
            activity.updateEmptyState();
        }
    }
}
