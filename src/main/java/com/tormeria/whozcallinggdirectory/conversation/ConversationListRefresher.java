/*
 * Runs on the receiver's handler after a conversation-list broadcast. It calls the fragment's
 * onResume first. If an adapter exists, it calls onResume again when the adapter is empty;
 * otherwise it swaps in a fresh query cursor and shows the list, but only while the fragment's
 * view still exists.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.view.View;

final class ConversationListRefresher implements Runnable {

	final ConversationUpdateReceiver receiver;

	ConversationListRefresher(ConversationUpdateReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		receiver.fragment.onResume();
		if (receiver.fragment.conversationAdapter != null) {
			if (receiver.fragment.conversationAdapter.getCount() == 0) {
				receiver.fragment.onResume();
			} else {
				receiver.fragment.conversationAdapter.changeCursor(ConversationListFragment.queryChatConversations());
				if (receiver.fragment.getView() != null) {
					receiver.fragment.getListView().setVisibility(View.VISIBLE);
					receiver.fragment.startChatLayout.setVisibility(View.GONE);
					receiver.fragment.shareContactLayout.setVisibility(View.GONE);
				}
			}
		}
	}
}
