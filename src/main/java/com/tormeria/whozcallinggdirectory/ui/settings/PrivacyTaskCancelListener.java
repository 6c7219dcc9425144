/*
 * Passes a cancel of the task's progress dialog to the task's onCancelled, which cancels the task
 * and closes its HTTP helper.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.content.DialogInterface;

final class PrivacyTaskCancelListener implements DialogInterface.OnCancelListener {
    final PrivacyNumberTask task;

    PrivacyTaskCancelListener(PrivacyNumberTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.onCancelled();
    }
}
