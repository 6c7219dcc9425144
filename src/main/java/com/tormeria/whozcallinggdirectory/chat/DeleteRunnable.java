/*
 * Deletes the chat messages in the selection map it was given, through the owning activity, when
 * the posted task runs.
 */
package com.tormeria.whozcallinggdirectory.chat;

import java.util.HashMap;

final class DeleteRunnable implements Runnable {
    private final HashMap map;
    final ActionModeCallback callback;

    DeleteRunnable(ActionModeCallback callback, HashMap map) {
        this.callback = callback;
        this.map = map;
    }

    @Override
    public final void run() {
        this.callback.activity.deleteMessages(this.map);
    }
}
