/*
 * Handles the reset choice in the change-number dialog. It closes the dialog, wipes the
 * registration state, then starts StartUp_Activity and finishes the splash screen.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.content.Intent;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ui.reg.StartUp_Activity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class SplashResetClickListener implements android.view.View.OnClickListener
{

    final SplashScreen screen;

    public final void onClick(View view)
    {
        screen.changeNumberDialog.dismiss();
        // Identifiers and keys are blanked to empty strings, while the registration step flags are
        // set to "0".
        AppUtilities.savePref(screen.self, "", "MO");
        AppUtilities.savePref(screen.self, "", AppConstants.tempKey);
        AppUtilities.savePref(screen.self, "", "SEND_SMS_TEXT");
        // Every registration step flag, including the completion flags, goes back to "0".
        AppUtilities.savePref(screen.self, "0", "STEP_REG_SHARE_CONTACTS");
        AppUtilities.savePref(screen.self, "0", "STEP_REG_PROFILE");
        AppUtilities.savePref(screen.self, "0", "step_reg_complete");
        AppUtilities.savePref(screen.self, "0", "STEP_REG_DISCLAIMER");
        AppUtilities.savePref(screen.self, "0", "UPDATE_PROFILE_DONE");
        AppUtilities.savePref(screen.self, "0", "step_reg_done");
        AppUtilities.savePref(screen.self, "", "BAN");
        AppUtilities.savePref(screen.self, "", "KEY");
        AppUtilities.savePref(screen.self, "", "FORCE");
        AppUtilities.savePref(screen.self, "", "KEY_FORCE_VERSION");
        AppUtilities.savePref(screen.self, "", "KEYUPDATE");
        AppUtilities.savePref(screen.self, "", "IMSI_REG");
        // realimsi and proceedoredit are the two values that SplashEditClickListener writes, so
        // blanking them undoes an earlier proceed choice.
        AppUtilities.savePref(screen.self, "", "realimsi");
        AppUtilities.savePref(screen.self, "", "proceedoredit");
        AppUtilities.clearPrefs(screen.self);
        // The new activity is started before finish so that a screen is still open once the splash
        // screen closes.
        Intent intent = new Intent(screen.self, StartUp_Activity.class);
        screen.startActivity(intent);
        screen.finish();
    }

    SplashResetClickListener(SplashScreen splashscreen)
    {
        super();
        screen = splashscreen;
    }
}
