/*
 * Runnable that puts the wait screen into its busy state, with the progress bar shown and the
 * refresh button hidden, and then calls submitRegistration.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class WaitScreenRunnable
        implements Runnable {
    final WaitScreenActivity activity;

    WaitScreenRunnable(WaitScreenActivity waitScreenActivity) {
        activity = waitScreenActivity;
    }

    /**
     * A null view is skipped, but submission happens either way.
     */
    public final void run() {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
        if (activity.refreshButton != null) {
            activity.refreshButton.setVisibility(View.GONE);
        }
        activity.submitRegistration();
    }
}
