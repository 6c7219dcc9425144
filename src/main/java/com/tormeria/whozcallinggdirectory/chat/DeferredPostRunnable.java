/*
 * Posted by ClickPostHandler. When the queued task runs, it passes that handler's activity to
 * ChatActivity.loadMoreMessages.
 */
package com.tormeria.whozcallinggdirectory.chat;

/**
 * Loads the previous page of messages.
 */
final class DeferredPostRunnable implements Runnable {
    final ClickPostHandler listener;

    DeferredPostRunnable(ClickPostHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        ChatActivity.loadMoreMessages(this.listener.activity);
    }
}
