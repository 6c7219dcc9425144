/*
 * On click, starts a ClearImageTask for the number stored in preferences under "MO", then closes
 * the photo chooser without waiting for the task's result.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.tormeria.whozcallinggdirectory.network.ClearImageTask;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class ConfirmActionClickListener implements View.OnClickListener {

    final ProfileActivity profileActivity;

    ConfirmActionClickListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        ClearImageTask clearprofileTask = new ClearImageTask(profileActivity.activity, AppUtilities.getPrefString(profileActivity.activity, "MO"));
        // From Honeycomb on, plain execute() runs tasks one at a time on a shared serial executor,
        // so the thread pool is named here to let this task run alongside others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            clearprofileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            clearprofileTask.execute();
        }
        profileActivity.photoChooserDialog.dismiss();
    }
}
