/*
 * On click, shows the existing profile picture in ImageActivity when hasProfilePicture is set, and
 * otherwise opens the photo chooser.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ProfileImageClickListener implements View.OnClickListener {

    final ProfileActivity profileActivity;

    ProfileImageClickListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        if (profileActivity.hasProfilePicture) {
            Intent profileintent = new Intent(profileActivity.getApplication(), ImageActivity.class);
            Bundle bundle = new Bundle();
            // "mypic" is passed under IMAGEURL in place of an image address.
            bundle.putString("IMAGEURL", "mypic");
            profileintent.putExtras(bundle);
            profileActivity.startActivity(profileintent);
        } else {
            profileActivity.showPhotoChooser();
        }
    }
}
