/*
 * Selects or deselects a row on long press, starting the action mode at the first selection and
 * finishing it when none remain.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.tormeria.whozcallinggdirectory.R;

final class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final HistoryFragment fragment;

	HistoryItemLongClickListener(final HistoryFragment historyFragment) {
		fragment = historyFragment;
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int clickedPosition, final long id) {

		// Any header count above zero subtracts exactly one, e.g. clicked position 3 becomes
		// history index 2.
		int position = fragment.getListView().getHeaderViewsCount() > 0 ? (clickedPosition - 1) : clickedPosition;

		// Normal transcript mode only scrolls to the bottom on a data change when the last row is
		// already visible.
		fragment.getListView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);

		fragment.adapter.toggleSelection(position, fragment.history.get(position).name);
		boolean hasCheckedItems = fragment.adapter.getSelectedCount() > 0;

		if (hasCheckedItems && fragment.actionMode == null)
			fragment.actionMode = fragment.getSherlockActivity().startActionMode(new SelectionActionModeCallback(fragment));
		else if (!hasCheckedItems && fragment.actionMode != null)
			fragment.actionMode.finish();

		if (fragment.actionMode != null)
			fragment.actionMode
					.setTitle(String.valueOf(fragment.adapter.getSelectedCount()) + " " + fragment.getString(R.string.selected));
		// Returning true consumes the long press so the item click listener does not also fire.
		return true;
	}
}
