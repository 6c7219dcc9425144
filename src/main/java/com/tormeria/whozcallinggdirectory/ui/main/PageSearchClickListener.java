package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

import com.tormeria.whozcallinggdirectory.R;

/**
 * The action bar search button opens the search overlay over the current page, as a clipboard
 * number does on start.
 */
final class PageSearchClickListener implements View.OnClickListener {
	final MainActivity activity;

	PageSearchClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.searchFragment == null) {
			activity.closeButton.setVisibility(View.VISIBLE);
			activity.menuButton.setVisibility(View.GONE);
			activity.searchFragment = new SearchFragment();
			activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_up_dialog, R.anim.slide_down_more).add(android.R.id.content, activity.searchFragment, "SEARCH").commit();
		}
	}
}
