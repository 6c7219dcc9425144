/*
 * Handles a tap on the camera option: points the capture intent's output at a fixed JPEG path on
 * external storage, stores that Uri in the activity's imageUri, starts the camera for a result and
 * closes the photo chooser.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;

import java.io.File;

final class CaptureImageClickListener implements OnClickListener {

    final ProfileActivity activity;

    CaptureImageClickListener(ProfileActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

        // The name is folderPath plus the profile_picture string, so every capture reuses one path
        // and replaces the previous photo.
        File file = new File(Environment.getExternalStorageDirectory(), AppConstants.folderPath
                + activity.getResources().getString(R.string.profile_picture) + ".jpg");

        this.activity.imageUri = Uri.fromFile(file);
        // "output" is the MediaStore.EXTRA_OUTPUT key; the camera app writes the full-size image
        // to this Uri.
        intent.putExtra("output", this.activity.imageUri);

        try {
            intent.putExtra("return-data", true);
            intent.addFlags(16777216);
            activity.startActivityForResult(intent, 101);
            // The chooser closes only after the launch succeeds; with no camera app the exception
            // is logged and the dialog stays open.
            this.activity.photoChooserDialog.dismiss();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
