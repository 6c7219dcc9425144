/*
 * Click handler that moves the number result screen's tab indicator back to its first page,
 * redraws it, and then closes the activity's dialog.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.view.View;

final class ClearDialogClickListener implements android.view.View.OnClickListener {
    final ResByNumberActivity activity;

    ClearDialogClickListener(ResByNumberActivity resByNumberActivity) {
        activity = resByNumberActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.tabIndicator.setCurrentItem(0);
        activity.tabIndicator.invalidate();
        activity.dialog.dismiss();
    }
}
