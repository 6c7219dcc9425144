/*
 * On a click, hands a SendRunnable to Utilities.postToMainThread rather than sending inside the
 * click callback.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.View;

final class SendClickListener implements View.OnClickListener {
    final ChatActivity activity;

    SendClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Utilities.postToMainThread(new SendRunnable(this));
    }
}
