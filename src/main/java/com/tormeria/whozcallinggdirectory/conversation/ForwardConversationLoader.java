/*
 * Posted by ForwardConversationFragment: sets a ForwardCursorAdapter over its chat-conversation
 * query, newest first, as the list adapter.
 */
package com.tormeria.whozcallinggdirectory.conversation;

final class ForwardConversationLoader implements Runnable {
	final ForwardConversationFragment fragment;

	ForwardConversationLoader(ForwardConversationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.adapter = new ForwardCursorAdapter(fragment.getActivity(), ForwardConversationFragment.queryChatConversations());
		fragment.setListAdapter(fragment.adapter);
	}
}
