/*
 * Closes the privacy number screen by finishing the activity, without sending any privacy change
 * to the server.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.view.View;

final class PrivacyCloseListener implements View.OnClickListener {
    final PrivacyNumberAcitivity activity;

    PrivacyCloseListener(PrivacyNumberAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
