/*
 * Starts FavoritesActivity from the conversation fragment's activity. Its body matches
 * FavoritesClickListener, so a change to one is not picked up by the other.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.content.Intent;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ui.main.FavoritesActivity;

final class FavoritesNavClickListener implements View.OnClickListener {
	final ConversationListFragment fragment;

	FavoritesNavClickListener(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), FavoritesActivity.class);
		fragment.startActivity(intent);
	}
}
