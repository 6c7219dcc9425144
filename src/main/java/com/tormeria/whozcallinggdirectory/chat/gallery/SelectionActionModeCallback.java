/*
 * Runs the picker's contextual action mode. It records the mode on the activity while it is
 * active, titles it with the selected count, and starts SaveSelectedImagesTask from the item_info
 * action. Ending the mode clears the selection and resets the activity's action-mode fields.
 */
package com.tormeria.whozcallinggdirectory.chat.gallery;

import android.annotation.SuppressLint;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.tormeria.whozcallinggdirectory.R;

@SuppressLint("NewApi")
final class SelectionActionModeCallback implements ActionMode.Callback {
final ImagePickerActivity activity;
/**
 * Read once here and reused for every title update.
 */
private String selectedLabel ;

SelectionActionModeCallback(final ImagePickerActivity activity) {
	this.activity = activity;
	 selectedLabel = activity.context
    .getString(R.string.selected);
	
}

@Override
public final void onDestroyActionMode(final ActionMode mode) {
	// Ending the mode for any reason drops every selection.
	activity.selectionManager.clearSelection();
	activity.actionModeInactive = true;
	activity.actionMode = null;

}

@Override
public final boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
	activity.actionModeInactive = false;
	// Stored so listeners and LoadImagesTask can call invalidate or finish on it.
	activity.actionMode = mode;

	return true;
}

@Override
public final boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {

	// The menu is rebuilt on each invalidate so it matches the current count.
	menu.clear();
	final int count = activity.selectionManager.getSelectedCount();

	
	// The title is the count, a space and the label, e.g. "3 selected".
	mode.setTitle(new StringBuilder(String.valueOf(count))
			.append(' ').append(this.selectedLabel).toString());
	
	switch (count) {
	case 0:
		// With nothing selected the mode closes itself, which runs onDestroyActionMode.
		mode.finish();
		break;

	case 1:
		new MenuInflater(activity.getApplicationContext()).inflate(
				R.menu.contextual_menu, menu);

		break;

	default:
		new MenuInflater(activity.getApplicationContext()).inflate(
				R.menu.contextual_menu, menu);
		break;
	}
	
	
	

	return true;
}

@Override
public final boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
	switch (item.getItemId()) {
	case R.id.item_info:
		
		new SaveSelectedImagesTask(activity).execute();
		
		break;

	default:
		break;
	}
	// Returns false even after starting the save task.
	return false;
}

}
