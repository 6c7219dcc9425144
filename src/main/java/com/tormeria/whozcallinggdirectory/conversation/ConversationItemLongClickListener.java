/*
 * Shows the fragment's options menu for a long-pressed conversation row.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.view.View;
import android.widget.AdapterView;

final class ConversationItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ConversationListFragment fragment;

	ConversationItemLongClickListener(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.showConversationMenu(position);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
