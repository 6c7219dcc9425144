/*
 * Any click calls saveProfile on the owning activity; RetryClickListener performs the identical
 * action.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

    final ProfileActivity profileActivity;

    ReloadClickListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        profileActivity.saveProfile();
    }
}
