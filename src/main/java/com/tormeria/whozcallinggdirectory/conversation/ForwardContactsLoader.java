/*
 * Posted by ForwardFragment: loads the saved profiles, wraps them in a FavoriteAdapter, sets that
 * as the list, and stores both on the fragment for click handling.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

final class ForwardContactsLoader implements Runnable {
	final ForwardFragment fragment;

	ForwardContactsLoader(ForwardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.contacts = DatabaseHelper.getProfiles();
		fragment.adapter = new FavoriteAdapter(fragment.getActivity(), fragment.contacts);
		fragment.setListAdapter(fragment.adapter);
	}
}
