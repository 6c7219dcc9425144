package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

/**
 * The action bar menu button opens or closes the sliding menu, like the Menu key.
 */
final class PageMenuClickListener implements View.OnClickListener {
	final MainActivity activity;

	PageMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.toggle();
	}
}
