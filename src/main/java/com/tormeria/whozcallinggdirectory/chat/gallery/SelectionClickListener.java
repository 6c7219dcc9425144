package com.tormeria.whozcallinggdirectory.chat.gallery;

import android.view.View;
import android.widget.AdapterView;

import com.tormeria.whozcallinggdirectory.R;

/**
 * Handles taps on grid items. It toggles selection and refuses a new selection when 10 or more
 * items are already selected, or when the item's getSize() is above 10000000. Each refusal shows a
 * toast. With an action mode running, it updates the mode's title or finishes the mode when the
 * count falls to zero. Without one, it toggles the item and then always starts a new action mode,
 * whose prepare step finishes it again if nothing is selected.
 */
final class SelectionClickListener implements AdapterView.OnItemClickListener {
final ImagePickerActivity activity;

SelectionClickListener(ImagePickerActivity activity) {
	this.activity = activity;
}

@Override
public final void onItemClick(final AdapterView parent, final View v, final int position, final long id) {
	
	
	if (activity.actionMode != null) {
		if (activity.selectionManager.isSelected(position)) {
			activity.selectionManager.setSelected(position, false);
			// Deselecting the last item closes the mode.
			if (activity.selectionManager.getSelectedCount() == 0) {
				activity.actionMode.finish();
				activity.actionModeInactive = true;
			} else if(activity.selectionManager.getSelectedCount() > 9){
				
				activity.showToast(activity.getString(R.string.image_limit));
			}else {
				// The title is the count, a space and the "selected" label, e.g. "3 selected".
				activity.actionMode.setTitle(new StringBuilder(String.valueOf( activity.selectionManager.getSelectedCount()))
						.append(' ').append(activity.context.getString(R.string.selected)).toString());
			}
		} else {
			// The limit is checked before adding: at 9 selected a tap gives 10, and at 10 it is
			// refused.
			if( activity.selectionManager.getSelectedCount() > 9){
				
				activity.showToast(activity.getString(R.string.image_limit));
			}
			else if (activity.getMediaItems().get(position).getSize() > 10000000) {

				activity.showToast(activity.getString(R.string.greater_than));

			} else {
				
				activity.selectionManager.setSelected(position, true);
				activity.actionMode.setTitle(new StringBuilder(String.valueOf( activity.selectionManager.getSelectedCount()))
						.append(' ').append(activity.context.getString(R.string.selected)).toString());

			}
		}
		// Redraws the grid so selection marks match the manager's state.
		activity.selectionManager.notifyDataSetChanged();
	} else {

   		if (activity.selectionManager.isSelected(position)) {
			activity.selectionManager.setSelected(position, false);
		} else {
			 if( activity.selectionManager.getSelectedCount() > 9){
					
					activity.showToast(activity.getString(R.string.image_limit));
				}
			
			else if (activity.getMediaItems().get(position).getSize() > 10000000) {

				activity.showToast(activity.getString(R.string.greater_than));

			} else {
				
				activity.selectionManager.setSelected(position, true);
			}
			
			
		}
		// Started even after a deselection or a refusal; onPrepareActionMode finishes it again
		// when the count is 0.
		activity
		.startActionMode(new SelectionActionModeCallback(activity));
		activity.actionMode.invalidate();
		activity.selectionManager.notifyDataSetChanged();
	}
}
}
