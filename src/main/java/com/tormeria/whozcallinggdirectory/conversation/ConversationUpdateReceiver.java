/*
 * Receives broadcasts and posts the matching refresh to a Handler: UPDATE_CONVERSATION_LIST
 * reloads conversations, and UPDATE_CONTACT_LIST reloads share contacts. Each Handler is bound to
 * the thread that calls onReceive, so the refresh runs on that thread after onReceive returns.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class ConversationUpdateReceiver extends BroadcastReceiver {
	final ConversationListFragment fragment;

	ConversationUpdateReceiver(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String strAction = intent.getAction();
		// refreshing conversation list
		if (strAction.equals("UPDATE_CONVERSATION_LIST")) {
			Handler h = new Handler();
			h.post(new ConversationListRefresher(this));
		}
		// refreshing contacts list for share contact UI
		if (strAction.equals("UPDATE_CONTACT_LIST")) {
			Handler h = new Handler();
			h.post(new ContactListRefresher(this));
		}
	}
}
