/*
 * Keeps the action bar title and position label in step with the pager. On each page selection,
 * the title becomes that entry's contact name and the label shows the 1-based page over the total;
 * for example, page 0 of 5 gives 1/5.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.support.v4.view.ViewPager;

final class PagePageChangeListener implements ViewPager.OnPageChangeListener
{
	final GalleryPagerActivity activity;

	PagePageChangeListener(GalleryPagerActivity activity)
	{
		this.activity= activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) { }

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) { }

	@Override
	public void onPageSelected(int page)
	{
		activity.getSupportActionBar().setTitle(activity.gridItems.get(page).getContactName());
		activity.positionLabel.setText((page+1)+"/"+activity.gridItems.size());
	}
}
