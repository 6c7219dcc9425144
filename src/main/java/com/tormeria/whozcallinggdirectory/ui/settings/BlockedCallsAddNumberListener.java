/*
 * Adds a typed phone number to the call block list from the add-number dialog. The number is
 * normalized and checked against the activity's block manager. A BlockRequestTask is sent only
 * when the number is not already blocked; otherwise a short toast says it is already blocked. In
 * both cases the dialog closes and the activity refreshes its empty-list state.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.network.BlockRequestTask;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class BlockedCallsAddNumberListener implements View.OnClickListener {
    final BlockedCallsActivity activity;
    /**
     * The input field and the dialog belong to the same add-number dialog, and every click
     * dismisses that dialog.
     */
    private final EditText numberInput;
    private final Dialog dialog;

    BlockedCallsAddNumberListener(BlockedCallsActivity activity, EditText numberInput, Dialog dialog) {
        this.activity = activity;
        this.numberInput = numberInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String number = numberInput.getText().toString();
        // The normalized form, as incoming callers are compared, is checked and blocked.
        String block = AppUtilities.normalizeNumber(activity, number);
        if (!activity.blockManager.isBlockedCallUser(block)) {
            // The request carries the normalized number and the activity's lastCallerName; the
            // other arguments are passed as literals.
            BlockRequestTask task = new BlockRequestTask(activity,
                    block, "", "", "", false, 1, activity.lastCallerName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            else
                task.execute();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.already_block),
                    Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
        // This runs right after the task starts and before its result arrives, so it reflects the
        // list as it was before the request.
        activity.updateEmptyState();
    }
}
