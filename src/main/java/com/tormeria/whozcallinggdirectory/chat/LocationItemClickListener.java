/*
 * Handles a tap on the place list by asking the user to confirm sending that place. The 'yes'
 * button hands the tapped position to a result listener.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.tormeria.whozcallinggdirectory.R;

final class LocationItemClickListener implements
		AdapterView.OnItemClickListener {
	final ShareLocationActivity activity;

	LocationItemClickListener(ShareLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> ad, View view,
			final int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The entry whose name matches the 'my location' label, ignoring case, gets its own
		// question. Any other place is named inside the sentence.
		if (activity.places.get(position).name
				.equalsIgnoreCase(activity.getString(R.string.myLocation)))
			builder.setMessage(activity
					.getString(R.string.sendYourLocationQuestion));
		else
			builder.setMessage(activity.getString(R.string.locationQuestion)
					+ " " + activity.places.get(position).name + " "
					+ activity.getString(R.string.location) + " ?");

		// A back press, or a touch outside as set below, closes the dialog with no result.
		builder.setCancelable(true);
		builder.setPositiveButton(activity.getString(R.string.Yes),
				new LocationSelectListener(this, position));
		builder.setNegativeButton(activity.getString(R.string.cancel),
				new DialogCancelListener(this));
		AlertDialog alert = builder.create();

		alert.setCanceledOnTouchOutside(true);

		alert.show();
	}
}
