/*
 * Click handler for the profile name step that checks the typed name and either warns with a short
 * toast or moves on to the wait screen.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;

final class ProfileNameClickListener
        implements View.OnClickListener {
    final REGProfileActivity activity;

    ProfileNameClickListener(REGProfileActivity profileActivity) {
        activity = profileActivity;
    }

    public final void onClick(View view) {
        // A name needs more than two characters before moving on
        if (activity.nameField.getText().toString().trim().length() <= 2) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast toast = Toast.makeText(activity.activity, activity.getResources().getString(R.string.enteryourNAme), 0);
            toast.show();
        } else {
            activity.proceedToWaitScreen();
        }
    }
}
