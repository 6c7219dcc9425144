/*
 * On click, marks an image load as pending (pendingOperation 1), closes the photo chooser, records
 * loginType 6 and starts Google+ sign-in.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.view.View;

final class DismissAndRetryClickListener implements View.OnClickListener {

    final ProfileActivity profileActivity;

    DismissAndRetryClickListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        profileActivity.pendingOperation = 1;
        profileActivity.photoChooserDialog.dismiss();
        // ProfileCancelListener reads loginType to decide which sign-in to tear down, so it must
        // be set before sign-in starts.
        profileActivity.loginType = 6;
        profileActivity.signInWithGooglePlus();
    }
}
