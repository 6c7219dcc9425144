/*
 * Finishes the UpgradePremiumActivity held by PremiumReceiver when this runnable is posted after
 * an ACTION_FINISH_PREMIUM broadcast.
 */
package com.tormeria.whozcallinggdirectory.ui;

final class PremiumFinishRunnable implements Runnable
{

    final PremiumReceiver receiver;

    PremiumFinishRunnable(PremiumReceiver premiumreceiver)
    {
        super();
        receiver = premiumreceiver;
    }

    public final void run()
    {
        receiver.activity.finish();
    }
}
