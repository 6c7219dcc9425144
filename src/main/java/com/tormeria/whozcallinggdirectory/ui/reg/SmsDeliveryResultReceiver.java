/*
 * Broadcast receiver that holds the registration activity. Receiving a broadcast leaves the
 * activity and the preferences unchanged.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SmsDeliveryResultReceiver extends BroadcastReceiver
{

    SmsDeliveryResultReceiver(NabzSendingSmsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // The delivery result is read but not acted upon
        getResultCode();
    }

    final NabzSendingSmsActivity activity;
}
