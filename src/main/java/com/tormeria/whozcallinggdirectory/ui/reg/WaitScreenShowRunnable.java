/*
 * Runnable posted on the error broadcast that puts the wait screen into its retry state, with the
 * progress bar hidden and the refresh button shown, and sends no request.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class WaitScreenShowRunnable
        implements Runnable {
    final WaitScreenReceiver receiver;

    WaitScreenShowRunnable(WaitScreenReceiver waitScreenReceiver) {
        receiver = waitScreenReceiver;
    }

    /**
     * Each view is changed only if it is non-null.
     */
    public final void run() {
        if (receiver.activity.progressBar != null) {
            receiver.activity.progressBar.setVisibility(View.GONE);
        }
        if (receiver.activity.refreshButton != null) {
            receiver.activity.refreshButton.setVisibility(View.VISIBLE);
        }
    }
}
