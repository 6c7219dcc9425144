/*
 * Moves the gallery pager back one page per click and holds at the first page, so a click at index
 * 0 requests 0 again instead of -1.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.view.View;

final class PreviousPageClickListener implements View.OnClickListener
{
	final GalleryPagerActivity activity;

	PreviousPageClickListener(GalleryPagerActivity activity)
	{
		this.activity= activity;
	}

	@Override
	public void onClick(View v)
	{
		if(activity.viewPager.getCurrentItem() <= 0)
		{
			activity.viewPager.setCurrentItem(0);
		}
		else
		{
			int currentIndex= activity.viewPager.getCurrentItem();
			activity.viewPager.setCurrentItem((currentIndex-1));
		}
	}
}
