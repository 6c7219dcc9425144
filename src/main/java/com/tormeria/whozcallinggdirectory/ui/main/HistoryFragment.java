/*
 * Shows the stored search history as a list and deletes selected rows from both the database and
 * the in-memory list. onResume reloads the list and adapter. The click, long-click and action-mode
 * helpers in this package read and write the package-private history, adapter and actionMode
 * fields directly. updateEmptyState needs logoView and emptyText from onCreateView, which the
 * lifecycle runs before onResume.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.adapters.CallHistoryAdapter;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.CallerProfile;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class HistoryFragment extends SherlockListFragment {
	private TextView emptyText;
	private ImageView logoView;
	private DatabaseHelper database;

	ArrayList<CallerProfile> history;
	CallHistoryAdapter adapter;

	ActionMode actionMode;

	@Override
	public void onResume() {
		super.onResume();

		// Each resume reloads history from the database and builds a fresh adapter, so the list
		// matches the database every time the screen comes back.
		database = DatabaseHelper.getInstance();
		history = database.getSearchHistory();

		adapter = new CallHistoryAdapter(getActivity(), history);
		getListView().setAdapter(adapter);

		updateEmptyState();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// Both listeners hold this fragment so they can reach its history, adapter and actionMode
		// fields.
		getListView().setOnItemClickListener(new HistoryItemClickListener(HistoryFragment.this));
		getListView().setOnItemLongClickListener(new HistoryItemLongClickListener(HistoryFragment.this));
		final Intent i = new Intent("updata_actionbar");
		getActivity().sendBroadcast(i);

	}
	
	private void updateEmptyState() {
		// An empty history shows the logo and the no-history text; otherwise both are hidden so
		// only the list shows.
		if (history.size() == 0) {
			logoView.setVisibility(View.VISIBLE);
			emptyText.setText(getResources().getString(R.string.noHistory));
			emptyText.setVisibility(View.VISIBLE);
		}else {
			logoView.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View result = inflater.inflate(R.layout.fragment_report, container, false);
		logoView = (ImageView) result.findViewById(R.id.logo);
		emptyText = (TextView) result.findViewById(R.id.empty_text);
		emptyText.setTypeface(FontLoader.getSemiboldFont(getActivity()));
		logoView.setImageResource(R.drawable.empty_history_icon);
		// Hides the custom action bar's title view and shows its text view with the History label.
		final ActionBar bar = getSherlockActivity().getSupportActionBar();
		bar.getCustomView().findViewById(R.id.actionBarTitle).setVisibility(View.GONE);
		final TextView text = (TextView) bar.getCustomView().findViewById(R.id.text);
		text.setTypeface(FontLoader.getLightFont(getActivity()));
		text.setText(getResources().getString(R.string.History));
		text.setVisibility(View.VISIBLE);
		return result;
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		// Clears first so items already in the menu are replaced by R.menu.main rather than
		// duplicated.
		menu.clear();
		inflater.inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Removes each selected row from the database and from history, using each map value as a
	 * position in history; all deletions share one database transaction.
	 */
	final void deleteItems(HashMap<String, Integer> selectedItems) {
		// Remove from the highest position down so earlier removals don't shift later ones
		List<Map.Entry<String, Integer>> list = new LinkedList<Map.Entry<String, Integer>>(selectedItems.entrySet());
		Collections.sort(list, new CountComparator(HistoryFragment.this));
		Map<String, Integer> sortedMap = new LinkedHashMap<String, Integer>();
		for (Map.Entry<String, Integer> item : list) {
			sortedMap.put(item.getKey(), item.getValue());
		}
		Iterator itemsIterator = sortedMap.entrySet().iterator();
		
		database.beginTransaction();
		try{
		while (itemsIterator.hasNext()) {

			Map.Entry item = (Map.Entry) itemsIterator.next();
			// A failing row, e.g. a position outside history, is printed and skipped, and the loop
			// goes on with the rest.
			try {
				int index = (Integer)item.getValue();
				database.removeSearchHistory(history.get(index).address);
				history.remove(index);
				itemsIterator.remove();
			} catch (final Exception e) {
				e.printStackTrace();
			}

		}
		// Only reached after the loop ends without an uncaught exception; endTransaction in
		// finally runs either way.
		database.setTransactionSuccessful();
		}catch (Exception ex){
			
		}finally{
			database.endTransaction();
		}
		// Refreshes the list and switches to the empty-state view if no rows remain.
		adapter.notifyDataSetChanged();
		updateEmptyState();
	}
}
