/*
 * Opens an app chooser for a support email whose body is the body_email string, then " : ", then
 * the mobile number, for example "<body_email> : +15550100". If no app can take it, a short toast
 * is shown.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;

final class SupportEmailClickListener
            implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent("android.intent.action.SEND");
        // The message/rfc822 type limits the chooser to apps that handle email.
        intent.setType("message/rfc822");
        intent.putExtra("android.intent.extra.EMAIL", (new String[] {
            "support@app.example"
        }));
        intent.putExtra("android.intent.extra.SUBJECT", "Acme Dialer Registration Problem");
        intent.putExtra("android.intent.extra.TEXT", (new StringBuilder(String.valueOf(activity.getResources().getString(R.string.body_email)))).append(" : ").append(activity.mobileNumber).toString());
        try
        {
            activity.startActivity(Intent.createChooser(intent, "Send us Email..."));
        }
        catch (ActivityNotFoundException activitynotfoundexception)
        {
            Toast.makeText(activity, activity.getResources().getString(R.string.no_email_client), 0).show();
        }
    }

    SupportEmailClickListener(NabzSendingSmsActivity activity)
    {
        this.activity = activity;
    }

    final NabzSendingSmsActivity activity;
}
