/*
 * Calls ProfileActivity.pickImageFromGallery and then closes the photo chooser dialog; the
 * activity must have built that dialog before this click can arrive.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.view.View;
import android.view.View.OnClickListener;

final class CloseDialogClickListener implements OnClickListener {

    final ProfileActivity activity;

    CloseDialogClickListener(ProfileActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.pickImageFromGallery();
        this.activity.photoChooserDialog.dismiss();
    }
}
