/*
 * Lists saved contacts so the user can pick one as a forward target. onActivityCreated takes the
 * database helper and posts ForwardContactsLoader, which fills contacts and the adapter.
 * onListItemClick checks the tapped contact against the block list, then either asks
 * ForwardActivity to confirm the forward or shows a block-reminder toast.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.ContactDetails;

import java.util.ArrayList;

public final class ForwardFragment extends SherlockListFragment {
	ForwardActivity activity;
	DatabaseHelper database;
	ArrayList<ContactDetails> contacts;
	FavoriteAdapter adapter;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		database = DatabaseHelper.getInstance();
		Handler handler = new Handler();
		// Loading is posted, so it runs after this lifecycle call returns, when the view and the
		// activity are both in place.
		handler.post(new ForwardContactsLoader(this));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_forward, container, false);
		return rootView;
	}

	@Override
	public final void onAttach(Activity attached) {
		super.onAttach(attached);
		// A fragment the system makes again when it restores the screen gets its activity here.
		activity = (ForwardActivity) attached;
	}

	/**
	 * Sets activity at once; onAttach sets it again for a fragment made any other way.
	 */
	public final static ForwardFragment newInstance(ForwardActivity activity) {
		ForwardFragment fragment = new ForwardFragment();
		fragment.activity = activity;
		return fragment;
	}

	@Override
	public final void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		boolean isBlocked = database.isBlockedUser(contacts.get(position).getTag());
		if (!isBlocked) {
			activity.showForwardConfirmDialog(activity, "", contacts.get(position).getTag() + "@" + contacts.get(position).getCategory(), contacts.get(position).getName(), contacts.get(position).getCountry(),
					contacts.get(position).getEmail(), contacts.get(position).getKey());
		} else {
			String reminder = activity.getResources().getString(R.string.block_reminder);
			Toast.makeText(activity, reminder, Toast.LENGTH_SHORT).show();
		}
	}

}
