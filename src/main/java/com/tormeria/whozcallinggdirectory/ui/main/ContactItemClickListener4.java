/*
 * Handles taps on ContactListFragment's list and reads the tapped entry from the fragment's shared
 * contacts list. A tap on the trailing LOADMORE row starts a FofMoreTask, but only while that row
 * is armed. Any other row opens RequestUserActivity when the entry's key is empty or "0", and
 * UserProfileActivity otherwise. The entry's fields travel in a Bundle stored under the "DATA"
 * extra.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.tormeria.whozcallinggdirectory.ui.profile.UserProfileActivity;
import com.tormeria.whozcallinggdirectory.ui.result.RequestUserActivity;

final class ContactItemClickListener4 implements
		AdapterView.OnItemClickListener {
	/**
	 * Host fragment; its contacts, listView, adapter, scrollPosition and countryCode are read and
	 * written directly.
	 */
	final ContactListFragment fragment;

	ContactItemClickListener4(ContactListFragment instance) {
		fragment = instance;
	}

	@Override
	public final void onItemClick(AdapterView<?> av, View selectedView, int position,
			long id) {
		Log.w("FOFList.size()", fragment.contacts.size() + "");

		// The footer row is recognised by its key alone. position indexes contacts directly, since
		// the adapter wraps a SearchResultAdapter built over that same list.
		if (fragment.contacts.get(position)
				.getKey().equals("LOADMORE")) {
			fragment.scrollPosition = fragment.listView
					.getLastVisiblePosition();

			// votes works as a busy flag on the footer. Only the value 1 starts a load, and
			// setting 2 makes further taps do nothing until finishLoadMore in ContactListFragment
			// sets it back to 1.
			if (fragment.contacts.get(position)
					.getVotes() == 1) {
				fragment.contacts.get(position)
						.setVotes(2);
				// Notifies the adapter so the footer row is redrawn with its new votes value
				// before the task starts.
				fragment.adapter.notifyDataSetChanged();
				// From Honeycomb on, execute() runs tasks one at a time, so the thread-pool
				// executor lets this task run alongside other tasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new FofMoreTask(fragment, false, false)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new FofMoreTask(fragment, false, false)
							.execute();
				}

			}
		} else {
			// An empty or "0" key leads to the request screen instead of a profile.
			if (fragment.contacts.get(position)
					.getKey().equals("")
					|| fragment.contacts.get(position)
							.getKey().equals("0")) {
				Intent requestActivity = new Intent(
						fragment.getActivity(),
						RequestUserActivity.class);
				Bundle extras = new Bundle();
				// Bundle keys are paired with getters as written here, not by matching names; for
				// example, IMAGEURL and COUNTRY both carry getCountry(). Keep each pairing when
				// editing, since the receiving screen reads values by key.
				extras.putString(
						"NAME",
						fragment.contacts
								.get(position).getName());
				extras.putString(
						"MO",
						fragment.contacts
								.get(position).getKey());
				extras.putString(
						"ISHOW",
						fragment.contacts
								.get(position).getImage());
				extras.putString(
						"IMAGEURL",
						fragment.contacts
								.get(position).getCountry());
				extras.putString(
						"THUMBURL",
						fragment.contacts
								.get(position).getType());
				extras.putString(
						"STATUS",
						fragment.contacts
								.get(position).getCity());
				extras.putString(
						"XMPPSERVER",
						fragment.contacts
								.get(position).getCategory());
				extras.putString(
						"ISCHAT",
						fragment.contacts
								.get(position).getNumber());
				extras.putString(
						"IDSERVER",
						fragment.contacts
								.get(position).getSource());
				extras.putString(
						"REDUNDANCY",
						fragment.contacts
								.get(position).getReportCount()
								+ "");
				extras.putString(
						"PREMIUM",
						fragment.contacts
								.get(position).getNote());
				extras.putString(
						"APPID",
						fragment.contacts
								.get(position).getEmail());
				extras.putString(
						"USERNAME",
						fragment.contacts
								.get(position).getWebsite());
				extras.putString(
						"COUNTRY",
						fragment.contacts
								.get(position).getCountry());
				requestActivity.putExtra("DATA", extras);
				fragment.startActivity(requestActivity);
			} else {
				Intent userProfile = new Intent(
						fragment.getActivity(),
						UserProfileActivity.class);
				Bundle extras = new Bundle();
				extras.putString(
						"NAME",
						fragment.contacts
								.get(position).getName());
				extras.putString(
						"MO",
						fragment.contacts
								.get(position).getKey());
				extras.putString(
						"IMAGEURL",
						fragment.contacts
								.get(position).getCountry());
				extras.putString(
						"STATUS",
						fragment.contacts
								.get(position).getCity());
				extras.putString(
						"COUNTRY",
						fragment.contacts
								.get(position).getCountry());
				// Only the profile path passes the fragment's countryCode.
				extras.putString(
						"CODE",
						fragment.countryCode);
				extras.putString(
						"XMPPSERVER",
						fragment.contacts
								.get(position).getCategory());
				extras.putString(
						"ISCHAT",
						fragment.contacts
								.get(position).getNumber());
				extras.putString(
						"APPID",
						fragment.contacts
								.get(position).getEmail());
				extras.putString(
						"USERNAME",
						fragment.contacts
								.get(position).getWebsite());
				userProfile.putExtra("DATA", extras);
				fragment.startActivity(userProfile);
			}

		}
	}
}
