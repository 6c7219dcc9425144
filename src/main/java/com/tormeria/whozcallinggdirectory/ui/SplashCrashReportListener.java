/*
 * Supplies values to its g superclass on behalf of SplashScreen. d returns a fixed text, a returns
 * the device's ANDROID_ID read from secure settings through the screen's ContentResolver, and b
 * and c both return true.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.provider.Settings;

final class SplashCrashReportListener extends net.hockeyapp.android.g
{

    final SplashScreen screen;

    @Override
    public final String d()
    {
        return "you can get the log stack trace and return it from here";
    }

    @Override
    public final String a()
    {
        return Settings.Secure.getString(screen.getContentResolver(), "android_id");
    }

    @Override
    public final boolean b()
    {
        return true;
    }

    @Override
    public final boolean c()
    {
        return true;
    }

    SplashCrashReportListener(SplashScreen splashscreen)
    {
        super();
        screen = splashscreen;
    }
}
