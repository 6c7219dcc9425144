/*
 * Logs the user out when the not-registered dialog's button is tapped, returning the app to its
 * unregistered state. It clears the preferences and writes empty or "0" values for the
 * registration, update and ban keys. It then deletes the saved profile picture, empties every
 * database table, opens StartUp_Activity, finishes the main activity and dismisses the dialog. It
 * reaches the activity and the dialog through the UpdateCheckTask it holds, which builds the
 * dialog before attaching this listener.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.ui.reg.StartUp_Activity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import java.io.File;

final class LogoutClickListener implements View.OnClickListener {
    final UpdateCheckTask activity;

    /**
     * The task's activity and registerDialog are read only when the button is clicked, so both
     * must be set by then.
     */
    LogoutClickListener(UpdateCheckTask UpdateCheckTask) {
        this.activity = UpdateCheckTask;
    }

    @Override
    public final void onClick(View v) {
        // After the bulk clear, each registration key is written explicitly so later reads find a
        // defined value.
        AppUtilities.clearPrefs(this.activity.activity);
        Intent intent = new Intent(this.activity.activity, StartUp_Activity.class);
        intent.addFlags(268468224);
        AppUtilities.savePref(this.activity.activity, "", "IMSI_REG");
        AppUtilities.savePref(this.activity.activity, "", "realimsi");
        AppUtilities.savePref(this.activity.activity, "", "proceedoredit");
        AppUtilities.savePref(this.activity.activity, "", "MO");
        AppUtilities.savePref(this.activity.activity, "", AppConstants.tempKey);
        AppUtilities.savePref(this.activity.activity, "", "SEND_SMS_TEXT");
        // Registration step flags are reset to "0", not empty, which marks each step as not done.
        AppUtilities.savePref(this.activity.activity, "0", "STEP_REG_SHARE_CONTACTS");
        AppUtilities.savePref(this.activity.activity, "0", "STEP_REG_PROFILE");
        AppUtilities.savePref(this.activity.activity, "0", "step_reg_complete");
        AppUtilities.savePref(this.activity.activity, "0", "STEP_REG_DISCLAIMER");
        AppUtilities.savePref(this.activity.activity, "0", "step_reg_done");
        AppUtilities.savePref(this.activity.activity, "", "BAN");
        AppUtilities.savePref(this.activity.activity, "", "KEY");
        AppUtilities.savePref(this.activity.activity, "", "FORCE");
        AppUtilities.savePref(this.activity.activity, "", "KEY_FORCE_VERSION");
        AppUtilities.savePref(this.activity.activity, "", "KEYUPDATE");
        // The picture path is the external storage root, then AppConstants.folderPath, then
        // "profile_pic_" plus the MO preference and ".jpg".
        File file = new File(Environment.getExternalStorageDirectory() + "/" + AppConstants.folderPath + "profile_pic_" + AppUtilities.getPrefString(this.activity.activity, "MO") + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        DatabaseHelper.getInstance().clearAllTables();
        // The next screen is started before this activity finishes, and the dialog is dismissed
        // last.
        this.activity.activity.startActivity(intent);
        this.activity.activity.finish();
        this.activity.registerDialog.dismiss();
    }
}
