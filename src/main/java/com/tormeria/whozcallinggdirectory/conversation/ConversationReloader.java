/*
 * Reloads the conversation list and decides which layout shows. When there is no adapter, or the
 * adapter is empty, a non-empty query result gets a new adapter; when the adapter has rows, the
 * new cursor is swapped in. Empty results are closed, and only the empty-adapter case falls back
 * to share contacts. Finally, when KEY_CONTACT_TO_SHARE reads "1" and no conversations show,
 * chatsText gets the no-contacts message.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.database.Cursor;
import android.view.View;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class ConversationReloader implements Runnable {
	final ConversationListFragment fragment;

	ConversationReloader(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.conversationAdapter != null) {
			if (fragment.conversationAdapter.getCount() == 0) {
				Cursor conversations = ConversationListFragment.queryChatConversations();
				if (conversations.getCount() > 0) {
					fragment.conversationAdapter = new ConversationCursorAdapter(fragment.getActivity(), conversations);
					fragment.setListAdapter(fragment.conversationAdapter);
					fragment.getListView().setVisibility(View.VISIBLE);
					fragment.startChatLayout.setVisibility(View.GONE);
				} else {
					conversations.close();
					fragment.loadShareContacts();
				}
			} else {
				Cursor conversations = ConversationListFragment.queryChatConversations();
				if (conversations.getCount() > 0) {
					// changeCursor closes the adapter's old cursor, so only an unused empty cursor
					// has to be closed by hand.
					fragment.conversationAdapter.changeCursor(conversations);
					if (fragment.getView() != null) {
						fragment.getListView().setVisibility(View.VISIBLE);
						fragment.startChatLayout.setVisibility(View.GONE);
						fragment.shareContactLayout.setVisibility(View.GONE);
					}
				} else {
					conversations.close();
				}
			}
		} else {
			Cursor conversations = ConversationListFragment.queryChatConversations();
			if (conversations.getCount() > 0) {
				fragment.conversationAdapter = new ConversationCursorAdapter(fragment.getActivity(), conversations);
				fragment.setListAdapter(fragment.conversationAdapter);
				// getListView throws once the fragment's view is gone, so these view updates wait
				// for a non-null getView.
				if (fragment.getView() != null) {
					fragment.getListView().setVisibility(View.VISIBLE);
					fragment.startChatLayout.setVisibility(View.GONE);
					fragment.shareContactLayout.setVisibility(View.GONE);
				}
			} else {
				conversations.close();
			}
		}
		// Any exception from the preference read or the text update is printed, and the list
		// update above still stands.
		try {
			String share = AppUtilities.getPrefString(fragment.getActivity(), "KEY_CONTACT_TO_SHARE");
			if (share.equals("1")) {
				if (fragment.conversationAdapter != null) {
					if (fragment.conversationAdapter.getCount() == 0) {
						fragment.chatsText.setText(fragment.getResources().getString(R.string.chat_list_no_contacts));
					}
				} else {
					fragment.chatsText.setText(fragment.getResources().getString(R.string.chat_list_no_contacts));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
