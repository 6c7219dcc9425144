/*
 * On click, opens ImageActivity when the user already has a profile picture; otherwise shows the
 * photo chooser so one can be picked.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ProfileAvatarClickListener implements View.OnClickListener {

    final ProfileActivity profileActivity;

    ProfileAvatarClickListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        if (profileActivity.hasProfilePicture) {
            Intent localIntent = new Intent(profileActivity.getApplication(), ImageActivity.class);
            Bundle bundle = new Bundle();
            // The literal "mypic" goes under the same IMAGEURL key that UserProfileActivity fills
            // with a real image address.
            bundle.putString("IMAGEURL", "mypic");
            localIntent.putExtras(bundle);
            profileActivity.startActivity(localIntent);
        } else {
            profileActivity.showPhotoChooser();
        }
    }
}
