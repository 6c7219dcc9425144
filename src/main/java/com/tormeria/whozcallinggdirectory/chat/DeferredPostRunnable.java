package com.tormeria.whozcallinggdirectory.chat;

/**
 * Runs the toast from the queued message.
 */
final class DeferredPostRunnable implements Runnable {
    final ClickPostHandler listener;

    DeferredPostRunnable(ClickPostHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.activity.showToastMessage();
    }
}
