/*
 * Starts sign-in from the chooser: it sets pendingOperation to 1, closes the photo chooser, sets
 * loginType to 5 and only then calls signInWithFacebook, so that method sees both values.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.view.View;
import android.view.View.OnClickListener;

final class StatusOkClickListener implements OnClickListener {

    final ProfileActivity activity;

    StatusOkClickListener(ProfileActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.pendingOperation = 1;
        this.activity.photoChooserDialog.dismiss();
        this.activity.loginType = 5;
        this.activity.signInWithFacebook();
    }
}
