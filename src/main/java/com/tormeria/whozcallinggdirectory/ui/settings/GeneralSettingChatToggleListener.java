/*
 * Keeps the contact switch on while the chat switch is on. If a change leaves chat checked and
 * contacts unchecked, contacts is switched back on and a long toast explains why.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;

final class GeneralSettingChatToggleListener implements CompoundButton.OnCheckedChangeListener {
    final GeneralSettingActivity activity;

    GeneralSettingChatToggleListener(GeneralSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both switches are read directly instead of isChecked, so this works on whichever switch
        // it is attached to.
        if (activity.chatSwitch.isChecked() && !activity.contactSwitch.isChecked()) {
            activity.contactSwitch.setChecked(true);
            Toast.makeText(activity, R.string.turnchatbeforeoff, Toast.LENGTH_LONG).show();
        }
    }
}
