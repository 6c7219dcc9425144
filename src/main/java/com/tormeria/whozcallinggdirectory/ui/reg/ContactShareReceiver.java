/*
 * Broadcast receiver tied to a share activity. When the registration action arrives, it queues a
 * ContactReceiverPostRunnable that saves the share choice and launches registration.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class ContactShareReceiver
        extends BroadcastReceiver {
    final ShareContact_activity shareActivity;

    ContactShareReceiver(ShareContact_activity activity) {
        shareActivity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any action other than registrationAction is ignored.
        if (action.equals(ShareContact_activity.registrationAction)) {
            // A new Handler binds to the looper of the thread running onReceive, so the save and
            // launch run after this callback returns rather than inside it.
            Handler handler = new Handler();
            handler.post(new ContactReceiverPostRunnable(this));
        }
    }
}
