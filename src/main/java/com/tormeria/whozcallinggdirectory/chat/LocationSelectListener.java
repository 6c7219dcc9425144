/*
 * Returns the chosen place to the activity that started the share-location screen, then closes
 * that screen.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class LocationSelectListener implements
		DialogInterface.OnClickListener {
	private final int position;

	LocationSelectListener(LocationItemClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	final LocationItemClickListener parent;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		// Coordinates are sent as strings made by concatenation, so a latitude of 12.5 becomes
		// "12.5"; receivers must parse them back.
		bundle.putString("Latitude", "" + parent.activity.places.get(position).latitude);
		bundle.putString("Longitude", "" + parent.activity.places.get(position).longitude);
		bundle.putString("name", parent.activity.places.get(position).name);
		bundle.putString("address", parent.activity.places.get(position).address);

		// The result has to be set before finish so the caller receives RESULT_OK with these
		// extras.
		parent.activity.setResult(Activity.RESULT_OK, intent.putExtras(bundle));
		parent.activity.finish();

	}
}
