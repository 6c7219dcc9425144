package com.tormeria.whozcallinggdirectory.chat.gallery;

import android.support.v4.view.ViewPager;

/**
 * Keeps the thumbnail strip's selection on the pager's current page. Scroll progress and
 * scroll-state events are ignored.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener
{
	final HorizontalScrollViewActivity activity;

	PageChangeListener(HorizontalScrollViewActivity horizontalscrollviewactivity)
	{
		activity = horizontalscrollviewactivity;
	}

	@Override
	public final void onPageSelected(int position)
	{
		// Page and thumbnail indices match because the pager has no sentinel page and the sentinel
		// is last in the strip.
		activity.scrollView.selectItem(position);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public final void onPageScrollStateChanged(int i)
	{
	}
}
