/*
 * Runnable posted by WaitScreenReceiver that shows the progress bar, hides the refresh button and
 * submits registration again.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class WaitScreenHideRunnable
        implements Runnable {
    final WaitScreenReceiver receiver;

    WaitScreenHideRunnable(WaitScreenReceiver waitScreenReceiver) {
        receiver = waitScreenReceiver;
    }

    /**
     * Each view is skipped if it is null, while submitRegistration is called in every case.
     */
    public final void run() {
        if (receiver.activity.progressBar != null) {
            receiver.activity.progressBar.setVisibility(View.VISIBLE);
        }
        if (receiver.activity.refreshButton != null) {
            receiver.activity.refreshButton.setVisibility(View.GONE);
        }
        receiver.activity.submitRegistration();
    }
}
