/*
 * Drives the selection action mode for HistoryFragment, offering one delete action and clearing
 * the selection when the mode ends.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.os.Handler;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.tormeria.whozcallinggdirectory.R;

import java.util.HashMap;

final class SelectionActionModeCallback implements ActionMode.Callback {
	final HistoryFragment fragment;

	SelectionActionModeCallback(final HistoryFragment historyFragment) {
		fragment = historyFragment;
	}

	@Override
	public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
		// The selection is read before mode.finish(), because finishing runs onDestroyActionMode
		// and its clearSelection.
		final HashMap<String, Integer> selectedItems = fragment.adapter.getSelectedItems();
		boolean toReturn = false;
		switch (item.getItemId()) {
		// Id 0 is the delete item added in onCreateActionMode; it falls through to default and
		// returns true, while other ids return false.
		case 0:
			// The posted deletion runs after this callback returns and the mode has finished.
			new Handler().post(new DeleteRunnable(SelectionActionModeCallback.this, selectedItems));
			mode.finish();
			toReturn = true;
		default:
			return toReturn;
		}
	}

	@Override
	public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
		menu.add(Menu.NONE, 0, Menu.NONE, fragment.getResources().getString(R.string.delete)).setIcon(R.drawable.ic_ab_delete)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public void onDestroyActionMode(final ActionMode mode) {
		fragment.adapter.clearSelection();
		fragment.actionMode = null;
	}

	@Override
	public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
		return false;
	}
}
