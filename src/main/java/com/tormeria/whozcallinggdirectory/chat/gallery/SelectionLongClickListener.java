package com.tormeria.whozcallinggdirectory.chat.gallery;

import android.view.View;
import android.widget.AdapterView;

/**
 * Starts selection by long press when no action mode is running. It selects the pressed item and
 * opens the action mode; otherwise the long press is left unhandled.
 */
final class SelectionLongClickListener implements AdapterView.OnItemLongClickListener {
final ImagePickerActivity activity;

SelectionLongClickListener(ImagePickerActivity activity) {
	this.activity = activity;
}

@Override
public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
	boolean onLongItemClick = true;
	if (activity.actionMode == null) {
		// Selected without the size and count checks that taps use.
		activity.selectionManager.setSelected(position, true);
		activity
				.startActionMode(new SelectionActionModeCallback(activity));
		activity.actionMode.invalidate();
	} else {
		// Returning false leaves the long press unhandled while a mode is running.
		onLongItemClick = false;
	}
	
	return onLongItemClick;
}
}
