/*
 * Deferred step that routes by IMSI and then finishes the splash screen, so routing begins before
 * the screen closes.
 */
package com.tormeria.whozcallinggdirectory.ui;

final class SplashFinishRunnable implements Runnable
{

    final SplashScreen screen;

    SplashFinishRunnable(SplashScreen splashscreen)
    {
        super();
        screen = splashscreen;
    }

    public final void run()
    {
    	screen.routeByImsi(screen.self);
        screen.finish();
    }
}
