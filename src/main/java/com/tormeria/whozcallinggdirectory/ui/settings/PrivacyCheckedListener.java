/*
 * Guards the privacy switch. When privacyStatus is anything but "1", a change is undone by
 * flipping the switch back, and a short toast with the disablehour text appears; with status "1"
 * changes pass through.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;

final class PrivacyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PrivacyNumberAcitivity activity;

    PrivacyCheckedListener(PrivacyNumberAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!activity.privacyStatus.equals("1")) {
            activity.privacySwitch.setChecked(!activity.privacySwitch.isChecked());
            Toast.makeText(activity.activity, activity.activity.getResources().getString(R.string.disablehour), Toast.LENGTH_SHORT).show();
        }
    }
}
