/*
 * Caches the six child views of a conversation row, found once by id, so bindView can update them
 * without searching the row again. Each view is held through a WeakReference, and the adapter
 * calls get() on it at every bind.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;

import java.lang.ref.WeakReference;

final class ConversationViewHolder {
	WeakReference<ImageView>	contactPic;
	WeakReference<ImageView>	messageStatus;
	WeakReference<TextView>	contactName;
	WeakReference<TextView>	lastMessage;
	WeakReference<TextView>	lastTime;
	WeakReference<TextView>	unreadBadge;

	public ConversationViewHolder(View v) {

		contactPic = new WeakReference<ImageView>((ImageView) v.findViewById(R.id.ContactPic));
		messageStatus = new WeakReference<ImageView>((ImageView) v.findViewById(R.id.MessageStatus));
		contactName = new WeakReference<TextView>((TextView) v.findViewById(R.id.ContactUsername));
		lastMessage = new WeakReference<TextView>((TextView) v.findViewById(R.id.LastChatText));
		lastTime = new WeakReference<TextView>((TextView) v.findViewById(R.id.LastChatTime));
		unreadBadge = new WeakReference<TextView>((TextView) v.findViewById(R.id.Chats_Not_Read));
	}
}
