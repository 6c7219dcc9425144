/*
 * Answers a click by posting a DeferredPostRunnable to a new Handler, so loading more messages
 * runs after the click callback returns.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.os.Handler;
import android.view.View;

final class ClickPostHandler implements View.OnClickListener {
    final ChatActivity activity;

    ClickPostHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new Handler().post(new DeferredPostRunnable(this));
    }
}
