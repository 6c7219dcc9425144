/*
 * Click on the privacy control. It flips the privacy switch only when privacyStatus is not "1",
 * and with status "1" the click does nothing.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.view.View;

final class PrivacyClickListener implements android.view.View.OnClickListener {
    final PrivacyNumberAcitivity activity;

    PrivacyClickListener(PrivacyNumberAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.privacyStatus.equals("1")) {
            activity.privacySwitch.setChecked(!activity.privacySwitch.isChecked());
        }
    }
}
