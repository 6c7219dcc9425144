/*
 * Dismisses the error dialog that PrivacyNumberTask builds after a failed request, when its button
 * layout is tapped.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.view.View;

final class ErrorDialogOkListener implements View.OnClickListener {
    final PrivacyNumberTask task;

    ErrorDialogOkListener(PrivacyNumberTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.errorDialog.dismiss();
    }
}
