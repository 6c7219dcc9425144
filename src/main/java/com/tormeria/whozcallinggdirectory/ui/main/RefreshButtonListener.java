/*
 * Handles the refresh button. When the device is online and no request is running, it shows the
 * progress bar and starts a FofRequestTask from the page offset stored under KEY_FOF_MORE.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;
import com.tormeria.whozcallinggdirectory.utilities.PreferenceUtils;

final class RefreshButtonListener implements View.OnClickListener {
	final ContactListFragment fragment;

	RefreshButtonListener(ContactListFragment instance) {
		fragment = instance;
	}

	@Override
	public final void onClick(View view) {
		if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
			// Only a RUNNING task blocks a new request.
			if (fragment.loadTask != null
					&& fragment.loadTask.getStatus() == AsyncTask.Status.RUNNING)
				return;
			// Without a network only a toast appears and the button stays.
			fragment.refreshButton.setVisibility(View.GONE);
			String page = PreferenceUtils
					.getString(fragment.getActivity(),
							"KEY_FOF_MORE");

			// "-1" stops paging: no request is made and the button stays hidden. Any other value
			// must parse as an int; for example, "20" gives a skip of 20.
			if (!page.equals("-1")) {
				int skip = Integer.parseInt(page);

				fragment.loadTask = new FofRequestTask(
						fragment,
						fragment.getActivity(),
						PreferenceUtils
								.getString(fragment.getActivity(),
										"userId"),
						PreferenceUtils.getUserToken(
								fragment.getActivity(),
								PreferenceUtils.getString(fragment.getActivity(),
										"userId")),
						skip, false);

				if (fragment.progressBar != null)
					fragment.progressBar.setVisibility(View.VISIBLE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					fragment.loadTask
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					fragment.loadTask.execute();
				}

				// The button reappears as soon as the task is started, not when it finishes.
				if (fragment.refreshButton != null)
					fragment.refreshButton.setVisibility(View.VISIBLE);
			}

		} else {
			Toast.makeText(
					fragment.getActivity(),
					fragment.getResources().getString(
							R.string.no_internet),
					Toast.LENGTH_SHORT).show();
		}
	}
}
