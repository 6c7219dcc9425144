/*
 * Routes a click to the owning ProfileActivity's onBackPressed, so this button behaves exactly
 * like the system back key.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.view.View;

final class BackPressClickListener implements View.OnClickListener {

    final ProfileActivity profileActivity;

    BackPressClickListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        profileActivity.onBackPressed();
    }
}
