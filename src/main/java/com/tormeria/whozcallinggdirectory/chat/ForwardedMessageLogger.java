/*
 * Writes the forwarded message list carried in the intent to the info log. For each item it logs
 * the sequence, contactName and body, with the item's index in each tag. The list must be present
 * under ForwardActivity.KEY_FORWARDS_ITEMS, because a null list throws at size().
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.util.Log;

import com.tormeria.whozcallinggdirectory.conversation.ForwardActivity;

import java.util.ArrayList;

final class ForwardedMessageLogger implements Runnable {

    private final Intent extras;
    final ChatActivity activity;

    ForwardedMessageLogger(ChatActivity activity, Intent extras) {
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public final void run() {
        ArrayList<MessageObject> forwardItems = extras
                .getParcelableArrayListExtra(ForwardActivity.KEY_FORWARDS_ITEMS);
        for (int i = 0; i < forwardItems.size(); i++) {
            Log.i(i + " messageType", forwardItems.get(i).sequence + "");
            Log.i(i + " Path", forwardItems.get(i).contactName);
            Log.i(i + " Message", forwardItems.get(i).body);
        }
    }
}
