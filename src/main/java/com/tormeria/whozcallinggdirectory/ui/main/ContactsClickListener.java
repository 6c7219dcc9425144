package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.Intent;
import android.view.View;

/**
 * The contacts button on the main page opens the full favorites list.
 */
final class ContactsClickListener implements View.OnClickListener {
	final MainActivity activity;

	ContactsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, FavoritesActivity.class));
	}
}
