/*
 * Puts -1 into the activity's pendingOperation, replacing any 1 stored by StatusOkClickListener,
 * whenever this runnable runs.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

final class ResetStatusRunnable implements Runnable {

    final ProfileActivity activity;

    ResetStatusRunnable(ProfileActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public final void run() {
        this.activity.pendingOperation = -1;
    }
}
