package com.tormeria.whozcallinggdirectory.gallery;

import android.support.v4.view.bo;

/**
 * Only the single-int override does work; the other two are empty.
 */
final class PagePageChangeListener implements bo
{
	final GalleryPagerActivity activity;

	PagePageChangeListener(GalleryPagerActivity activity)
	{
		this.activity= activity;
	}

	@Override
	public void b(int state) { }

	@Override
	public void a(int position, float offset, int offsetPixels) { }

	@Override
	public void a(int page)
	{
		// The counter is 1-based, so page 0 of 12 entries shows "1/12".
		activity.getSupportActionBar().setTitle(activity.items.get(page).getTitle());
		activity.counterText.setText((page+1)+"/"+activity.items.size());
	}
}
