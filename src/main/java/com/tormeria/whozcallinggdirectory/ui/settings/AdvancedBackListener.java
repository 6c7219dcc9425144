package com.tormeria.whozcallinggdirectory.ui.settings;

import android.view.View;

final class AdvancedBackListener implements View.OnClickListener {
    final AdvancedSettingActivity activity;

    AdvancedBackListener(AdvancedSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same path as the hardware back key.
        activity.onBackPressed();
    }
}
