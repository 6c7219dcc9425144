package com.tormeria.whozcallinggdirectory.ui.settings;

import android.widget.CompoundButton;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class AutoSyncPhotoListener implements CompoundButton.OnCheckedChangeListener {
    final AdvancedSettingActivity activity;

    AutoSyncPhotoListener(AdvancedSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The key "auto_sync_photo" stores "1" when checked and "0" when unchecked, so the value
        // is a string rather than a boolean.
        if (isChecked) {
            AppUtilities.savePref(activity.activity, "1", "auto_sync_photo");
        } else {
            AppUtilities.savePref(activity.activity, "0", "auto_sync_photo");
        }
    }
}
