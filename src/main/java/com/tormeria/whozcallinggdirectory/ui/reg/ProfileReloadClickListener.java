/*
 * Click handler on the profile screen that reopens the photo chooser dialog, letting the user
 * replace the current profile picture.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class ProfileReloadClickListener
        implements View.OnClickListener {
    final REGProfileActivity activity;

    ProfileReloadClickListener(REGProfileActivity profileActivity) {
        activity = profileActivity;
    }

    public final void onClick(View view) {
        activity.showPhotoChooserDialog();
    }
}
