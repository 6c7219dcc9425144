/*
 * Lists stored notifications plus two built-in entries, wrapped in a SwipeDismissAdapter so that a
 * swiped row is removed from the database and from the list. onResume does all loading and
 * binding. dismissNotification calls onResume again after each removal, so every dismissal
 * rebuilds the adapters from the database. The custom action bar text, the options menu and the
 * "updata_actionbar" broadcast are also set on each resume.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.adapters.NotificationAdapter;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.NotificationItem;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import java.util.ArrayList;

@SuppressLint("NewApi")
public final class NotificationsFragment extends SherlockListFragment implements com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback {

	private TextView emptyText;
	private ImageView logoView;
	private NotificationAdapter adapter;
	private DatabaseHelper database;
	ArrayList<NotificationItem> notifications;
	com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter animationAdapter;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View result = inflater.inflate(R.layout.fragment_report, container, false);
		logoView = (ImageView) result.findViewById(R.id.logo);
		logoView.setImageResource(R.drawable.notification_icon);
		emptyText = (TextView) result.findViewById(R.id.empty_text);
		emptyText.setTypeface(FontLoader.getSemiboldFont(getActivity()));
		return result;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The notification list is fetched again on every resume, replacing the list held from
		// before.
		database = DatabaseHelper.getInstance();
		notifications = database.getNotifications();
		// Built-in notifications shown after the stored ones
		NotificationItem item1 = new NotificationItem("-1", "DEFAULTIMAGE", getString(R.string.notification1), "cc",
				"http://request.phonebook.example/badwords.aspx", "0");
		NotificationItem item2 = new NotificationItem("-1", "DEFAULTIMAGE",getString(R.string.notification2), "cc",
				"https://m.facebook.com/example.page", "0");
		adapter = new NotificationAdapter(getActivity(), notifications);
		adapter.add(item1);
		adapter.add(item2);
		// The swipe wrapper sits between the list view and the NotificationAdapter and reports
		// swiped rows to onDismiss on this fragment.
		animationAdapter = new com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter(adapter, this);
		animationAdapter.setAbsListView(getListView());
		getListView().setAdapter(animationAdapter);
		getListView().setOnItemClickListener(new ResultClickListener(NotificationsFragment.this));
		// An empty stored list shows the logo and the no-notifications text; otherwise both are
		// hidden.
		if (notifications.size() == 0) {
			logoView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(getResources().getString(R.string.noNotifications));
		}else{
			logoView.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
		}
		// The action bar's custom view is reset on every resume: title hidden, text view showing
		// the notifications label.
		final ActionBar bar = getSherlockActivity().getSupportActionBar();
		bar.getCustomView().findViewById(R.id.actionBarTitle).setVisibility(View.GONE);
		final TextView text = (TextView) bar.getCustomView().findViewById(R.id.text);
		text.setTypeface(FontLoader.getLightFont(getActivity()));
		text.setText(getResources().getString(R.string.notifications));
		text.setVisibility(View.VISIBLE);
		setHasOptionsMenu(true);
		final Intent i = new Intent("updata_actionbar");
		getActivity().sendBroadcast(i);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		// Clearing first keeps R.menu.main from being added on top of items already in the menu.
		menu.clear();
		inflater.inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDismiss(android.widget.AbsListView listView, int[] reverseSortedPositions) {
		// Each dismissed position goes through dismissNotification, which rebuilds the list after
		// every removal.
		for (int position : reverseSortedPositions) {
			dismissNotification(position);
		}
	}

	/**
	 * Deletes the notification at a list position from the database by its id and from the list in
	 * one transaction, then reruns onResume to reload and rebind.
	 */
	void dismissNotification(int position) {
		database.beginTransaction();
		// Any exception, such as a position past the end of notifications, is caught, so the
		// transaction ends without being marked successful and onResume still runs.
		try {
			database.removeNotification(notifications.get(position).getId());
			notifications.remove(position);
			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			database.endTransaction();
		}

		onResume();
	}
	
}
