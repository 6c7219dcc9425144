/*
 * On click, dismisses the activity's exit dialog and then finishes the activity, so the dialog is
 * closed before its activity goes away.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.view.View;

final class CloseAndFinishClickListener implements View.OnClickListener {

    final ProfileActivity profileActivity;

    CloseAndFinishClickListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        profileActivity.exitDialog.dismiss();
        profileActivity.activity.finish();
    }
}
