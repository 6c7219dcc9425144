/*
 * Tapping a blocked number stores its list position in the activity's selectedIndex and opens the
 * unblock dialog. The confirm listener and the update receiver later act on that index.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.view.View;
import android.widget.AdapterView;

final class BlockedCallsItemClickListener implements AdapterView.OnItemClickListener {
    final BlockedCallsActivity activity;

    BlockedCallsItemClickListener(BlockedCallsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;
        activity.showUnblockDialog();
    }
}
