/*
 * Broadcast receiver that aborts registration on the activity when the sent-SMS result is one of
 * four SmsManager error codes: generic failure, radio off, null PDU or no service.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

final class SmsSentResultReceiver extends BroadcastReceiver
{

    SmsSentResultReceiver(NabzSendingSmsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        switch (getResultCode())
        {
        case SmsManager.RESULT_ERROR_GENERIC_FAILURE: 
            activity.abortRegistration();
            break;

        case SmsManager.RESULT_ERROR_RADIO_OFF: 
            activity.abortRegistration();
            break;

        case SmsManager.RESULT_ERROR_NULL_PDU: 
            activity.abortRegistration();
            break;

        case SmsManager.RESULT_ERROR_NO_SERVICE: 
            activity.abortRegistration();
            break;

        // Any other result code, including success, leaves registration running.
        default:
            break;
        }
    }

    final NabzSendingSmsActivity activity;
}
