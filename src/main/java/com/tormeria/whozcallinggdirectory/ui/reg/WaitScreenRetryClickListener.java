/*
 * Retry button handler on the wait screen that replaces the button with the progress bar and
 * submits registration again.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class WaitScreenRetryClickListener
        implements View.OnClickListener {
    final WaitScreenActivity activity;

    WaitScreenRetryClickListener(WaitScreenActivity waitScreenActivity) {
        activity = waitScreenActivity;
    }

    public final void onClick(View view) {
        // Neither view is null-checked here, so both must be bound before this listener can fire.
        activity.refreshButton.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.submitRegistration();
    }
}
