package com.tormeria.whozcallinggdirectory.chat.gallery;

import android.view.View;

/**
 * Click listener whose onClick does nothing; it keeps a reference to its activity.
 */
final class NoOpClickListener implements View.OnClickListener
{
	final HorizontalScrollViewActivity activity;

	NoOpClickListener(HorizontalScrollViewActivity horizontalscrollviewactivity)
	{
		activity = horizontalscrollviewactivity;
	}

	@Override
	public final void onClick(android.view.View view)
	{
	}
}
