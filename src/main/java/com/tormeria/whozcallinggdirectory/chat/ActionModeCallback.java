/*
 * Drives the contextual action bar for selected chat messages. It adds delete, copy and forward
 * items. On a click it reads the adapter's current selection, posts the matching runnable to a
 * Handler and then finishes the mode. Finishing the mode leads to onDestroyActionMode, which
 * clears the adapter's selection and the activity's action mode reference.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.os.Handler;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.tormeria.whozcallinggdirectory.R;

import java.util.HashMap;

final class ActionModeCallback implements
        ActionMode.Callback {
    final ChatActivity activity;

    ActionModeCallback(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Same as the one-argument constructor; the byte argument is not used.
     */
    ActionModeCallback(ChatActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The item ids 0, 1 and 2 are the cases matched in onActionItemClicked. The value 2 passed
        // to setShowAsAction is the library's always-show flag, so each item sits on the bar as an
        // icon.
        menu.add(0, 0, 0,
                this.activity.getResources().getString(R.string.delete))
                .setIcon(R.drawable.ic_ab_delete)
                .setShowAsAction(2);
        menu.add(0, 1, 1,
                this.activity.getResources().getString(R.string.copy))
                .setIcon(R.drawable.ic_ab_copy)
                .setShowAsAction(2);
        menu.add(0, 2, 2,
                this.activity.getResources().getString(R.string.forward))
                .setIcon(R.drawable.ic_ab_forward)
                .setShowAsAction(2);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the action mode that the menu was not changed.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode,
                                       MenuItem item) {
        boolean result = true;
        // The selection is read here, before mode.finish() ends the mode and the destroy callback
        // clears the adapter's selection.
        HashMap<String, Integer> temp = this.activity.adapter.getSelectedItems();
        switch (item.getItemId()) {
            case 0:
                // The Handler is created on the calling thread, so the work runs as a later task
                // on that looper, after this callback and the finish call have returned.
                new Handler().post(new DeleteRunnable(this, temp));
                mode.finish();
                break;
            case 1:
                new Handler().post(new ActionItemRunnable(this, item, temp));
                mode.finish();
                break;
            case 2:
                new Handler().post(new ForwardRunnable(this, temp));
                mode.finish();
                break;
            default:
                // Any other id is reported as not handled, and the mode stays open.
                result = false;
        }
        return result;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        this.activity.adapter.clearSelection();
        ChatActivity.clearActionMode(this.activity);
    }
}
