/*
 * Forwards a click to ProfileActivity.saveProfile, the same action ReloadClickListener triggers,
 * so either button starts the save.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    final ProfileActivity profileActivity;

    RetryClickListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        profileActivity.saveProfile();
    }
}
