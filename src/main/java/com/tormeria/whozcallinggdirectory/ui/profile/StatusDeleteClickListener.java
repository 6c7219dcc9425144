/*
 * Click listener for a status row's cancel button that deletes the row's status from the database
 * by name, then removes it from the adapter's list and refreshes the list view.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.view.View;

/*
 * Handle status delete intent
 */
final class StatusDeleteClickListener implements View.OnClickListener
{
	final StatusListAdapter adapter;
	private final int position;

	StatusDeleteClickListener(final StatusListAdapter adapter,
			final int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final View arg0)
	{
		// remove status from db
		adapter.statusStore.removeStatus(adapter.statuses.get(position)
				.getName());

		// update status list
		adapter.statuses.remove(position);

		// position is fixed at creation, but getView attaches a new listener on every bind, so the
		// positions match again after the refresh.
		adapter.notifyDataSetChanged();
	}
}
