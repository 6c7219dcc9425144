/*
 * Deferred step that calls routeByImsi with the screen's self reference and leaves the splash
 * screen open.
 */
package com.tormeria.whozcallinggdirectory.ui;

final class SplashDelayRunnable implements Runnable
{

    final SplashScreen screen;

    SplashDelayRunnable(SplashScreen splashscreen)
    {
        super();
        screen = splashscreen;
    }

    public final void run()
    {
    	screen.routeByImsi(screen.self);
    }
}
