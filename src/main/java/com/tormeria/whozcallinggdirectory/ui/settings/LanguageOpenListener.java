/*
 * Opens LanguageActivity from general settings, using activity.activity as the intent context and
 * starting it through the settings activity.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.content.Intent;
import android.view.View;

final class LanguageOpenListener implements View.OnClickListener {
    final GeneralSettingActivity activity;

    LanguageOpenListener(GeneralSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.activity, LanguageActivity.class));
    }
}
