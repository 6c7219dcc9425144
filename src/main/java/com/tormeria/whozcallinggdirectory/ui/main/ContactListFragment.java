/*
 * Shows a list of ContactDetails, loads it through background tasks and keeps a load-more footer
 * row at its end. onCreateView binds the views. onActivityCreated then either starts a first
 * FofDisplayTask or, when contacts already holds data, rebuilds the adapter around that list.
 * Pull-to-refresh starts a FofRequestTask from offset 0, and the helper listeners in this package
 * read and write the fragment's package-private fields directly. finishLoadMore re-arms the footer
 * and resets the progress, refresh and enabled states after a load.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.adapters.SearchResultAdapter;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.ContactDetails;
import com.tormeria.whozcallinggdirectory.utilities.FontUtils;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;
import com.tormeria.whozcallinggdirectory.utilities.PreferenceUtils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public final class ContactListFragment extends SherlockFragment implements
		uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher.OnRefreshListener {
	ProgressBar progressBar;
	ImageView refreshButton;
	DatabaseHelper contactStore;
	String countryCode;
	com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter adapter;
	/**
	 * Backing list for the adapter; when it is not empty, onActivityCreated leaves exactly one
	 * LOADMORE footer at its end.
	 */
	ArrayList<ContactDetails> contacts;
	/**
	 * Last request task started; RefreshButtonListener checks its status so it does not start a
	 * second one while this one runs.
	 */
	FofRequestTask loadTask;
	private String offset = "0";
	uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher pullToRefreshAttacher;
	AbsListView listView;
	/**
	 * Written by ContactItemClickListener4 with the last visible row when the footer is tapped.
	 */
	int scrollPosition = 0;
	TextView emptyText;
	RelativeLayout emptyView;
	Button shareButton;
	FofListCallback listener;

	/**
	 * Each new instance starts a FofInitialLoadTask at once, before any view exists. This includes
	 * instances the framework re-creates through this no-arg constructor.
	 */
	public ContactListFragment() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new FofInitialLoadTask(this)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new FofInitialLoadTask(this).execute();
		}
	}

	public final void setListener(FofListCallback listener) {
		this.listener = listener;
	}

	/**
	 * Each call starts a new FofInitialLoadTask, independent of any task still running.
	 */
	public final void reloadContacts() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new FofInitialLoadTask(this)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new FofInitialLoadTask(this).execute();
		}
	}

	/**
	 * Registered in onResume and unregistered in onPause, so UPDATE_CONTACT_LIST broadcasts reach
	 * it only while the fragment is resumed. Keep the calls paired: unregistering a receiver that
	 * is not registered throws IllegalArgumentException.
	 */
	private BroadcastReceiver updateReceiver = new ContactListReceiver(this);

	@Override
	public final void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(updateReceiver);
	}

	@Override
	public final void onResume() {
		super.onResume();
		IntentFilter updateFilter = new IntentFilter();
		updateFilter.addAction("UPDATE_CONTACT_LIST");
		getActivity().registerReceiver(updateReceiver, updateFilter);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			scrollPosition = 0;
			contactStore = DatabaseHelper.getInstance();
			// On the first visit contacts is still null, so the list starts empty and
			// FofDisplayTask fills it. On later visits the retained list is shown again without a
			// reload, unless it is empty.
			if (contacts == null) {
				contacts = new ArrayList<ContactDetails>();
				emptyView.setVisibility(View.GONE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new FofDisplayTask(this, false)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new FofDisplayTask(this, false).execute();
				}

			} else {

				// Clears any loading state left over from before the view was re-created.
				if (progressBar != null)
					progressBar.setVisibility(View.GONE);
				if (pullToRefreshAttacher != null)
					pullToRefreshAttacher.setRefreshComplete();
				if (contacts.size() > 0) {

					// The trailing "LOADMORE" entry is the load-more footer; replace it
					if (contacts.size() > 0
							&& contacts.get(contacts.size() - 1).getName()
									.equals("LOADMORE")
							&& contacts.get(contacts.size() - 1).getCountry()
									.equals("LOADMORE")
							&& contacts.get(contacts.size() - 1).getNumber()
									.equals("LOADMORE")
							&& contacts.get(contacts.size() - 1).getKey()
									.equals("LOADMORE")
							&& contacts.get(contacts.size() - 1).getUid()
									.equals("LOADMORE")) {
						contacts.remove(contacts.size() - 1);
					}
					// Example: [A, B, LOADMORE] has its footer removed and re-added, and [A, B]
					// gains one, so both end as [A, B, LOADMORE]. The footer is matched only when
					// all five checked fields equal "LOADMORE".
					contacts.add(new ContactDetails("LOADMORE", "LOADMORE",
							"LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE",
							"LOADMORE", "LOADMORE", "LOADMORE", -1, "", 1,
							"appid", "LOADMORE"));

					// A new wrapper is built on each pass, around a new SearchResultAdapter over
					// the same contacts list. It is tied to listView and reset before it is set on
					// the view.
					adapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(
							new SearchResultAdapter(
									getActivity(), contacts));
					adapter.setAbsListView(listView);

					adapter.reset();
					listView.setAdapter(adapter);

					// The second argument of AbsListView.smoothScrollToPosition is a bound
					// position, not a duration.
					listView.smoothScrollToPosition(scrollPosition, 5000);
					listView.setVisibility(android.view.View.VISIBLE);
				} else {
					// A retained but empty list triggers a fresh load while the empty view is
					// shown.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new FofInitialLoadTask(this)
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new FofInitialLoadTask(this).execute();
					}

					emptyView.setVisibility(emptyView.VISIBLE);
				}
				if (listView != null)
					listView.setEnabled(true);
			}

			// Set on every pass, so taps work whichever branch ran above.
			listView.setOnItemClickListener(new ContactItemClickListener4(this));

			// Receivers must register for this exact action string.
			Intent updateActionbar = new Intent("updata_actionbar");
			getActivity().sendBroadcast(updateActionbar);

			if (contacts.size() == 0) {
				// "1" means the contacts were already shared, so the no_fof text is shown and the
				// share button is hidden. Any other value asks the user to share.
				if (PreferenceUtils.getString(
						getActivity(),
						"KEY_CONTACT_TO_SHARE")
						.equals("1")) {
					emptyText.setText(getResources().getString(
							R.string.no_fof));
					shareButton.setVisibility(View.GONE);
				} else {
					emptyText.setText(getResources().getString(
							R.string.Share_fof));
					shareButton.setVisibility(View.VISIBLE);
				}

			}
			listView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_fof, container, false);
		// Any exception while binding is ignored and the inflated view is still returned, leaving
		// later fields null.
		try {
			listView = (AbsListView) v
					.findViewById(R.id.mGridView);
			progressBar = (ProgressBar) v
					.findViewById(R.id.progressBar);
			refreshButton = (ImageView) v
					.findViewById(R.id.btn_refresh);
			emptyView = (RelativeLayout) v
					.findViewById(R.id.emptyView);
			emptyText = (TextView) v.findViewById(R.id.empty_text);
			shareButton = (Button) v.findViewById(R.id.btn_shareContacts);
			listView.setEmptyView(emptyView);
			// Hides actionBarTitle and shows the text view with the peopleYouMayKnow string in the
			// title font.
			ActionBar mActionBar = getSherlockActivity().getSupportActionBar();

			mActionBar.getCustomView()
					.findViewById(
							R.id.actionBarTitle).setVisibility(
							View.GONE);
			TextView title = (TextView) mActionBar
					.getCustomView()
					.findViewById(R.id.text);
			title.setTypeface(FontUtils.getTitleTypeface(getActivity()));
			title.setText(getResources().getString(
					R.string.peopleYouMayKnow));

			title.setVisibility(View.VISIBLE);
			shareButton.setTypeface(FontUtils.getButtonTypeface(getActivity()));

			shareButton.setClickable(true);
			shareButton
					.setOnClickListener(new ShareButtonListener(this));

			refreshButton.setClickable(true);
			refreshButton.setOnClickListener(new RefreshButtonListener(
					this));
			// The cast requires the host activity to be MainActivity, which supplies the
			// pull-to-refresh attacher.
			pullToRefreshAttacher = ((MainActivity) getActivity()).getPullToRefreshAttacher();
			pullToRefreshAttacher.addRefreshableView(listView, this);
		} catch (Exception e) {
		}

		return v;

	}

	/**
	 * Pull-to-refresh reloads from offset 0 only when the device is online and the share flag is
	 * "1". Otherwise the refresh indicator is stopped at once.
	 */
	@Override
	public final void onRefreshStarted(View view) {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			if (PreferenceUtils.getString(
					getActivity(),
					"KEY_CONTACT_TO_SHARE")
					.equals("1")) {
				loadTask = new FofRequestTask(
						this,
						getActivity(),
						PreferenceUtils
								.getString(getActivity(),
										"userId"),
						PreferenceUtils.getUserToken(
								getActivity(),
								PreferenceUtils
										.getString(getActivity(),
												"userId")),
						0, true);
				// The list stays disabled during the request; finishLoadMore enables it again.
				listView.setEnabled(false);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					loadTask.execute();
				}

			} else {
				pullToRefreshAttacher.setRefreshComplete();
			}

		} else {
			if (pullToRefreshAttacher != null)
				pullToRefreshAttacher.setRefreshComplete();
		}

	}

	/**
	 * Setting votes back to 1 re-arms the footer, because ContactItemClickListener4 starts a load
	 * only at that value. The view steps below are null-checked and run even when no footer is
	 * present.
	 */
	public final void finishLoadMore() {
		if (contacts.size() > 0
				&& contacts.get(contacts.size() - 1).getName().equals("LOADMORE")
				&& contacts.get(contacts.size() - 1).getCountry().equals("LOADMORE")
				&& contacts.get(contacts.size() - 1).getNumber().equals("LOADMORE")
				&& contacts.get(contacts.size() - 1).getKey().equals("LOADMORE")
				&& contacts.get(contacts.size() - 1).getUid().equals("LOADMORE")) {
			contacts.get(contacts.size() - 1).setVotes(1);
			adapter.notifyDataSetChanged();
		}
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
		if (pullToRefreshAttacher != null)
			pullToRefreshAttacher.setRefreshComplete();
		if (listView != null)
			listView.setEnabled(true);
	}

}
