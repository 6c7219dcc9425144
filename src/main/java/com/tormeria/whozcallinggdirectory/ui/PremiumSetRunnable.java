/*
 * Starts the activity's premium request when posted after an ACTION_SET_PREMIUM broadcast.
 */
package com.tormeria.whozcallinggdirectory.ui;

final class PremiumSetRunnable implements Runnable
{

    final PremiumReceiver receiver;

    PremiumSetRunnable(PremiumReceiver premiumreceiver)
    {
        super();
        receiver = premiumreceiver;
    }

    public final void run()
    {
        // This runs only when isShow is exactly "1"; any other value makes it a no-op.
        if(receiver.activity.isShow.equals("1"))
            receiver.activity.startPremiumRequest();
    }
}
