/*
 * Runs one of two message actions on the selected entries held in the map, choosing by the clicked
 * menu item's title rather than its id.
 */
package com.tormeria.whozcallinggdirectory.chat;

import com.actionbarsherlock.view.MenuItem;
import com.tormeria.whozcallinggdirectory.R;

import java.util.HashMap;

final class ActionItemRunnable implements Runnable {
    private final HashMap map;
    final ActionModeCallback callback;
    private final MenuItem item;

    ActionItemRunnable(ActionModeCallback callback, MenuItem item, HashMap map) {
        this.callback = callback;
        this.item = item;
        this.map = map;
    }

    @Override
    public final void run() {
        // A title equal to the localized copy string copies the selected messages; any other title
        // shares them.
        if (this.item.getTitle().equals(this.callback.activity.getString(R.string.copy)))
            this.callback.activity.copyMessages(this.map);
        else
            this.callback.activity.shareMessages(this.map);
    }
}
