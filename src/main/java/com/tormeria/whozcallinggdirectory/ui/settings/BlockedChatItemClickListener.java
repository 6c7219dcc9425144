/*
 * Tapping a blocked chat entry stores its position in selectedIndex and opens the unblock dialog;
 * later steps act on that index.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.view.View;
import android.widget.AdapterView;

final class BlockedChatItemClickListener implements AdapterView.OnItemClickListener {
    final BlockedChatActivity activity;

    BlockedChatItemClickListener(BlockedChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;
        activity.showUnblockDialog();
    }
}
