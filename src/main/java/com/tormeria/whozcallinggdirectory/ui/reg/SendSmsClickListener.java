/*
 * Opens the device's SMS app addressed to the server-supplied send_sms_number with a fixed request
 * text. It also records in preferences that the send button was used.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class SendSmsClickListener
            implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        AppUtilities.savePref(activity.activity, "1", "sendSMSBtnClicked");
        // Setting the shared counter back to 0 restarts the one-minute countdown that
        // CountdownThread keeps, if that thread is running.
        activity.dialogAttempts = 0;
        Uri uri = Uri.parse((new StringBuilder("smsto:")).append(activity.sendSmsNumber).toString());
        Intent intent = new Intent("android.intent.action.SENDTO", uri);
        intent.putExtra("sms_body", "Requesting registration for Acme Dialer");
        activity.startActivity(intent);
        activity.enableSendButton();
    }

    SendSmsClickListener(NabzSendingSmsActivity activity)
    {
        this.activity = activity;
    }

    final NabzSendingSmsActivity activity;
}
