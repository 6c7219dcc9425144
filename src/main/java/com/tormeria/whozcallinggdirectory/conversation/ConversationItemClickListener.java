/*
 * Passes the position of a tapped conversation row to the fragment's static openConversation, with
 * the fragment itself as the first argument.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.view.View;
import android.widget.AdapterView;

final class ConversationItemClickListener implements AdapterView.OnItemClickListener {
	final ConversationListFragment fragment;

	ConversationItemClickListener(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		ConversationListFragment.openConversation(fragment, position);
	}
}
