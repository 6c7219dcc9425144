/*
 * Handles the share button: it sets the KEY_CONTACT_TO_SHARE preference that ContactListFragment
 * compares with "1", then starts a FavoritesSyncTask on the thread pool.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.tormeria.whozcallinggdirectory.network.FavoritesSyncTask;
import com.tormeria.whozcallinggdirectory.utilities.PreferenceUtils;

final class ShareButtonListener implements View.OnClickListener {
	final ContactListFragment fragment;

	ShareButtonListener(ContactListFragment instance) {
		fragment = instance;
	}

	@Override
	public final void onClick(View view) {
		// Once this flag is set, onRefreshStarted allows pull-to-refresh requests and
		// onActivityCreated hides this button when the list is empty.
		PreferenceUtils.putString(fragment.getActivity(), "1",
				"KEY_CONTACT_TO_SHARE");
		FavoritesSyncTask contact = new FavoritesSyncTask(
				fragment.getActivity(), true, true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			contact.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			contact.execute();
		}
	}
}
