/*
 * Forces the contact switch on whenever the chat switch is checked. It reads the switches directly
 * instead of the argument, and unlike the toggle listener it shows no message.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.widget.CompoundButton;

final class GeneralSettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final GeneralSettingActivity activity;

    GeneralSettingCheckedListener(GeneralSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.chatSwitch.isChecked()) {
            activity.contactSwitch.setChecked(true);
        }
    }
}
