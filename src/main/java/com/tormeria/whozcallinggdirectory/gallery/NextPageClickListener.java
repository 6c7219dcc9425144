/*
 * Advances the gallery pager one page per click. When the current index is at or past the list
 * size, it requests the index equal to the size, which ViewPager clamps to its last page.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener
{
	final GalleryPagerActivity activity;

	NextPageClickListener(GalleryPagerActivity activity)
	{
		this.activity= activity;
	}

	@Override
	public void onClick(View v)
	{
		if(activity.viewPager.getCurrentItem() >= activity.gridItems.size())
		{
			activity.viewPager.setCurrentItem(activity.gridItems.size());
		}
		else
		{
			int currentIndex= activity.viewPager.getCurrentItem();
			activity.viewPager.setCurrentItem((currentIndex+1));
		}
	}
}
