/*
 * Caches the image and name views of one chat cell, with the adapter that created it.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class ChatViewHolder {

	ChatViewHolder(ChatListAdapter adapter) {
		owner = adapter;
	}

	final ChatListAdapter owner;
	protected TextView nameView;
	protected ImageView image;
}
