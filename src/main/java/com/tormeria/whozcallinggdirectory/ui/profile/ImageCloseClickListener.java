/*
 * Click listener that finishes ImageActivity when its close control is tapped.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.view.View;

/*
 * Close image event
 */
final class ImageCloseClickListener implements View.OnClickListener
{
	final ImageActivity activity;

	ImageCloseClickListener(final ImageActivity context)
	{
		activity = context;
	}

	@Override
	public final void onClick(final View view)
	{
		activity.finish();
	}

}
