/*
 * Forwards a dialog cancel to the owning FofFetchTask's onCancelled, which cancels the task and
 * closes its requester.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.content.DialogInterface;

final class FofCancelListener implements DialogInterface.OnCancelListener {
    final FofFetchTask owner;

    FofCancelListener(FofFetchTask task) {
        this.owner = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.owner.onCancelled();
    }
}
