/*
 * Carries a selection map to HistoryFragment.deleteItems, so that SelectionActionModeCallback can
 * post the deletion through a Handler and have it run after the action item click returns.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import java.util.HashMap;

final class DeleteRunnable implements Runnable {
	private final HashMap selectedItems;
	final SelectionActionModeCallback callback;

	DeleteRunnable(final SelectionActionModeCallback actionModeCallback, final HashMap selectItems) {
		callback = actionModeCallback;
		selectedItems = selectItems;
	}

	@Override
	public void run() {
		callback.fragment.deleteItems(selectedItems);
	}
}
