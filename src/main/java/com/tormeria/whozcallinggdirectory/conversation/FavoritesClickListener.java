/*
 * Opens FavoritesActivity from the conversation fragment when the view it is set on is clicked.
 * Its body matches FavoritesNavClickListener.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.content.Intent;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ui.main.FavoritesActivity;

final class FavoritesClickListener implements View.OnClickListener {
	final ConversationListFragment fragment;

	FavoritesClickListener(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), FavoritesActivity.class);
		fragment.startActivity(intent);
	}
}
