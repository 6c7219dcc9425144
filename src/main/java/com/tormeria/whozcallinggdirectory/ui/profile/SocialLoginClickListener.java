/*
 * On click, asks for a photo load after sign-in (pendingOperation 1), records loginType 4 and
 * starts Twitter sign-in; ProfileCancelListener reads both fields if sign-in is cancelled.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.view.View;

final class SocialLoginClickListener implements View.OnClickListener {

    final ProfileActivity profileActivity;

    SocialLoginClickListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        profileActivity.pendingOperation = 1;
        profileActivity.loginType = 4;
        profileActivity.signInWithTwitter();
    }
}
