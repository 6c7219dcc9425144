/*
 * Handles the proceed choice in the change-number dialog. It closes the dialog, saves "proceed"
 * and the screen's currentImsi under the realimsi key, then continues the registration steps.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.view.View;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class SplashEditClickListener implements android.view.View.OnClickListener
{

    final SplashScreen screen;

    public final void onClick(View view)
    {
        screen.changeNumberDialog.dismiss();
        AppUtilities.savePref(screen.self, "proceed", "proceedoredit");
        AppUtilities.savePref(screen.self, screen.currentImsi, "realimsi");
        screen.routeRegistrationSteps();
    }

    SplashEditClickListener(SplashScreen splashscreen)
    {
        super();
        screen = splashscreen;
    }
}
