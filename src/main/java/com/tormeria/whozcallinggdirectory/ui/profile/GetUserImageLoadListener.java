package com.tormeria.whozcallinggdirectory.ui.profile;

import android.graphics.Bitmap;
import android.view.View;

/*
 * Get user profile image loading listener
 */
final class GetUserImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
{
	final GetUserProfileActivity activity;

	GetUserImageLoadListener(final GetUserProfileActivity context)
	{
		activity = context;
	}

	@Override
	public final void a()
	{
		// Load lower resolution image while full one loads
		try
		{
			// Hides the full image and shows the thumbnail. GetUserImageResultListener swaps them
			// back.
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
