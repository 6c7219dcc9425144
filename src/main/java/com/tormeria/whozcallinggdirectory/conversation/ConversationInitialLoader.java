/*
 * Fills the conversation list on first load. A non-empty query result becomes a new adapter, and
 * the start-chat and share-contact layouts are hidden. An empty result is closed, and share
 * contacts are loaded only when the KEY_CONTACT_TO_SHARE preference reads "1".
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.database.Cursor;
import android.view.View;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class ConversationInitialLoader implements Runnable {
	final ConversationListFragment fragment;

	ConversationInitialLoader(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		Cursor conversations = ConversationListFragment.queryChatConversations();
		if (conversations.getCount() > 0) {
			fragment.conversationAdapter = new ConversationCursorAdapter(fragment.getActivity(), conversations);
			fragment.setListAdapter(fragment.conversationAdapter);
			fragment.getListView().setVisibility(View.VISIBLE);
			fragment.startChatLayout.setVisibility(View.GONE);
			fragment.shareContactLayout.setVisibility(View.GONE);
		} else {
			conversations.close();
			String share = AppUtilities.getPrefString(fragment.getActivity(), "KEY_CONTACT_TO_SHARE");
			if (share.equals("1")) {
				fragment.loadShareContacts();
			}
		}
	}
}
