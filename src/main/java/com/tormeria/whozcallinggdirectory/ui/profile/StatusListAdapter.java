/*
 * List adapter for SelectStatusActivity that shows each NameCount as a status row with a semibold
 * name and a delete button. Rows are recycled through a StatusViewHolder stored as the view tag.
 * Each bind sets the text, shows the delete button only for entries whose count is 2, and attaches
 * fresh select and delete listeners for that position. ArrayAdapter keeps the same list object
 * held in statuses, so removals through statuses change the adapter's own count.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.NameCount;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import java.util.List;

@SuppressWarnings("rawtypes")
final class StatusListAdapter extends ArrayAdapter<NameCount>
{
	List<NameCount> statuses;
	private Activity hostActivity;
	/**
	 * Shared database helper that StatusDeleteClickListener uses to remove statuses.
	 */
	DatabaseHelper statusStore;
	final SelectStatusActivity activity;

	public StatusListAdapter(final SelectStatusActivity context,
			final Activity activity, final List statusList)
	{
		super(activity, R.layout.row_status, statusList);
		this.activity = context;
		hostActivity = activity;
		statuses = statusList;
		statusStore = DatabaseHelper.getInstance();
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {

		View rowView = convertView;

		// reuse convertView
		if (rowView == null)
		{
			final LayoutInflater inflater = hostActivity.getLayoutInflater();
			// Inflated with a null parent, so the layout parameters of the row's root are not
			// applied.
			rowView = inflater.inflate(R.layout.row_status, null);

			// configure view holder
			final StatusViewHolder viewHolder = new StatusViewHolder(this);
			viewHolder.nameView = (TextView) rowView
					.findViewById(R.id.statusname);
			viewHolder.nameView.setTypeface(FontLoader
					.getSemiboldFont(hostActivity));
			viewHolder.cancelButton = (ImageButton) rowView
					.findViewById(R.id.cancel);
			// Keeping the holder as the tag lets recycled rows skip the findViewById lookups.
			rowView.setTag(viewHolder);
		}

		// Fill data
		final StatusViewHolder holder = (StatusViewHolder) rowView.getTag();

		holder.nameView.setText(statuses.get(position).getName());

		// Only count 2 shows the delete button; any other count hides it with GONE, so the button
		// takes no space.
		if (statuses.get(position).getCount() == 2)
		{
			holder.cancelButton.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.cancelButton.setVisibility(View.GONE);
		}
		// Listeners are replaced on every bind because a recycled row may now show a different
		// position.
		holder.cancelButton.setOnClickListener(new StatusDeleteClickListener(this, position));
		holder.nameView.setOnClickListener(new StatusSelectClickListener(this, position));

		return rowView;
	}

}
