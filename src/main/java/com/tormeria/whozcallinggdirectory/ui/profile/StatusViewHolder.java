/*
 * Per-row cache of the status name view and delete button, which StatusListAdapter keeps as the
 * row's tag to avoid repeated lookups.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.widget.ImageButton;
import android.widget.TextView;

/*
 * Status item holder
 */
final class StatusViewHolder
{
	final StatusListAdapter adapter;
	protected TextView nameView;
	protected ImageButton cancelButton;

	StatusViewHolder(final StatusListAdapter statusListAdapter)
	{
		adapter = statusListAdapter;
	}
}
