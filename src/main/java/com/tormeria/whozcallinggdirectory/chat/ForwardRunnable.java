/*
 * Forwards the chat messages in the selection map it was given, through the owning activity, when
 * the posted task runs.
 */
package com.tormeria.whozcallinggdirectory.chat;

import java.util.HashMap;

final class ForwardRunnable implements Runnable {
    private final HashMap map;
    final ActionModeCallback callback;

    ForwardRunnable(ActionModeCallback callback, HashMap map) {
        this.callback = callback;
        this.map = map;
    }

    @Override
    public final void run() {
        this.callback.activity.forwardMessages(this.map);
    }
}
