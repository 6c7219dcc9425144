/*
 * Save button of the general settings screen. Every click calls the activity's saveSettings, with
 * no check for pending changes.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.view.View;

final class GeneralSettingRefreshListener implements View.OnClickListener {
    final GeneralSettingActivity activity;

    GeneralSettingRefreshListener(GeneralSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveSettings();
    }
}
