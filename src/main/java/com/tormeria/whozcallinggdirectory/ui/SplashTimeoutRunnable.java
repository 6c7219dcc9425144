/*
 * Deferred step that routes the splash screen by IMSI using its self reference, without finishing
 * the screen.
 */
package com.tormeria.whozcallinggdirectory.ui;

final class SplashTimeoutRunnable implements Runnable
{

    final SplashScreen screen;

    SplashTimeoutRunnable(SplashScreen splashscreen)
    {
        super();
        screen = splashscreen;
    }

    public final void run()
    {
    	screen.routeByImsi(screen.self);
    }
}
