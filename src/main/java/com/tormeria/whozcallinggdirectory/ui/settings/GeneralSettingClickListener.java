/*
 * Back button of the general settings screen. It leaves at once when hasUnsavedChanges is false,
 * and otherwise shows the save dialog first.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.view.View;

final class GeneralSettingClickListener implements View.OnClickListener {
    final GeneralSettingActivity activity;

    GeneralSettingClickListener(GeneralSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.hasUnsavedChanges()) {
            activity.onBackPressed();
        } else {
            activity.showSaveDialog();
        }
    }
}
