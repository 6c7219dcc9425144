/*
 * Holds the message TextView of one chat row along with its adapter.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.widget.TextView;

final class ChatRowHolder {
	TextView messageText;
    final ChatBaseAdapter adapter;

	ChatRowHolder(final ChatBaseAdapter adapter) {
		this.adapter = adapter;
	}
}
