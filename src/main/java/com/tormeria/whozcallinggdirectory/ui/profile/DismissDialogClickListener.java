/*
 * Closes the profile screen's info dialog on tap; infoDialog must already be set on the activity
 * when this listener fires.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.view.View;
import android.view.View.OnClickListener;

final class DismissDialogClickListener implements OnClickListener {

    final ProfileActivity activity;

    DismissDialogClickListener(ProfileActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.infoDialog.dismiss();
    }
}
