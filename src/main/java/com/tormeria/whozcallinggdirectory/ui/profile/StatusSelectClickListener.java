/*
 * Click listener for a status row's name that stores the row's status text on
 * SelectStatusActivity, marks the selection as type 1 and asks the activity to return the result.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.view.View;

/*
 * Handle status select intent
 */
final class StatusSelectClickListener implements View.OnClickListener
{
	final StatusListAdapter adapter;
	private final int position;

	StatusSelectClickListener(final StatusListAdapter adapter,
			final int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final View arg0)
	{
		// select status
		adapter.activity.selectedStatus = adapter.statuses.get(position)
				.getName();
		adapter.activity.selectionType = 1;

		adapter.activity.returnResult();
	}
}
