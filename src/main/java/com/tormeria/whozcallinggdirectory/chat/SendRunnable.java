/*
 * Sends the trimmed input text unless the activity's isTyping flag is set; in that case the input
 * is cleared instead.
 */
package com.tormeria.whozcallinggdirectory.chat;

final class SendRunnable implements Runnable {
    final SendClickListener listener;

    SendRunnable(SendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (!this.listener.activity.isTyping) {
            // Because the text is trimmed, "  hi " is sent as "hi" and whitespace-only input is
            // sent as "".
            String input = this.listener.activity.inputField.getText().toString()
                    .trim();
            this.listener.activity.sendText(input);
        } else {
            this.listener.activity.clearInput();
        }
    }
}
