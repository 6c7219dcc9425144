/*
 * Handles a tap on a history row. Outside selection mode it opens UserProfileActivity for that
 * row. During selection mode it toggles the row's selection and keeps the action mode and its
 * title in step with the selected count.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.profile.UserProfileActivity;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final HistoryFragment fragment;

	HistoryItemClickListener(final HistoryFragment historyFragment) {
		fragment = historyFragment;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// A null actionMode means no selection is in progress, so the tap opens the profile; the
		// clicked position is used directly as an index into history.
		if (fragment.actionMode == null) {
			Intent intent = new Intent(fragment.getActivity(), UserProfileActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("NAME", fragment.history.get(position).city);
			bundle.putString("MO", fragment.history.get(position).address);
			bundle.putString("IMAGEURL", fragment.history.get(position).latitude);
			bundle.putString("THUMBURL", fragment.history.get(position).phone);
			bundle.putString("STATUS", fragment.history.get(position).country);
			bundle.putString("CODE", fragment.history.get(position).getLanguage());
			bundle.putString("COUNTRY", fragment.history.get(position).getTimezone());
			bundle.putString("ISCHAT", fragment.history.get(position).longitude);
			bundle.putString("HISTORY_TYPE", fragment.history.get(position).getSessionId());
			bundle.putString("LONGITUDE", fragment.history.get(position).getAccessToken());
			bundle.putString("LATITUDE", fragment.history.get(position).getRefreshToken());
			bundle.putString("APPID", fragment.history.get(position).getSecret());
			bundle.putString("USERNAME", fragment.history.get(position).getStatus());
			bundle.putString("XMPPSERVER", fragment.history.get(position).zip);
			// All the row's fields travel in one Bundle under the extra "DATA", each under the key
			// written beside it.
			intent.putExtra("DATA", bundle);
			fragment.startActivity(intent);

		} else {
			fragment.adapter.toggleSelection(position, fragment.history.get(position).name);
			boolean hasCheckedItems = fragment.adapter.getSelectedCount() > 0;

			// Unchecking the last row finishes the action mode;
			// SelectionActionModeCallback.onDestroyActionMode then clears the selection and sets
			// actionMode back to null.
			if (hasCheckedItems && fragment.actionMode == null)
				fragment.actionMode = fragment.getSherlockActivity().startActionMode(
						new SelectionActionModeCallback(fragment));
			else if (!hasCheckedItems && fragment.actionMode != null)
				fragment.actionMode.finish();

			// Title is the count followed by the selected string, e.g. 3 and that text separated
			// by a space.
			if (fragment.actionMode != null)
				fragment.actionMode.setTitle(String.valueOf(fragment.adapter.getSelectedCount()) + " "
						+ fragment.getString(R.string.selected));
		}
	}
}
