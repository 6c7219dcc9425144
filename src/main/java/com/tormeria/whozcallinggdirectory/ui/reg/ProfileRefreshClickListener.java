/*
 * Click handler on the profile screen that opens the photo chooser dialog again so the user can
 * pick another profile picture.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class ProfileRefreshClickListener
        implements View.OnClickListener {
    final REGProfileActivity activity;

    ProfileRefreshClickListener(REGProfileActivity profileActivity) {
        activity = profileActivity;
    }

    public final void onClick(View view) {
        activity.showPhotoChooserDialog();
    }
}
