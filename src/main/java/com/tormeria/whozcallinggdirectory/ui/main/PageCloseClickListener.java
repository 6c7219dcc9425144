package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

/**
 * The action bar close button is shown while the search overlay is open; it closes the overlay the
 * way the Back key does.
 */
final class PageCloseClickListener implements View.OnClickListener {
	final MainActivity activity;

	PageCloseClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
