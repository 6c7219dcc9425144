package com.tormeria.whozcallinggdirectory.ui.profile;

import android.graphics.Bitmap;
import android.view.View;

/*
 * Handle profile image download progress
 */
final class ProfileImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
{
	final UserProfileActivity activity;

	ProfileImageLoadListener(final UserProfileActivity context)
	{
		activity = context;
	}

	@Override
	public final void a()
	{
		// Show thumb image while loading full one
		try
		{
			// Hides the full image and shows the thumbnail. ProfileImageResultListener swaps the
			// two views back.
			activity.userImageView.setVisibility(View.INVISIBLE);
			activity.userThumbView.setVisibility(View.VISIBLE);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The remaining callbacks need no action here.
	 */
	@Override
	public final void b()
	{
	}

	@Override
	public final void a(final String arg0, final View arg1, final Bitmap arg2)
	{
	}

	@Override
	public final void c()
	{
	}
}
