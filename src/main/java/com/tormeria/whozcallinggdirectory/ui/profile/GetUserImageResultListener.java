package com.tormeria.whozcallinggdirectory.ui.profile;

import android.graphics.Bitmap;
import android.view.View;

/*
 * Get user result image listener
 */
final class GetUserImageResultListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
{
	final GetUserProfileActivity activity;

	GetUserImageResultListener(final GetUserProfileActivity context)
	{
		activity = context;
	}

	@Override
	public final void a()
	{
	}

	@Override
	public final void b()
	{
	}

	@Override
	public final void a(final String arg0, final View arg1, final Bitmap arg2)
	{
		try
		{
			// Shows the full image over the thumbnail. Exceptions here are caught and ignored.
			activity.userImageView.setVisibility(View.VISIBLE);
			activity.userThumbView.setVisibility(View.INVISIBLE);
		}
		catch (final Exception e)
		{

		}

	}

	@Override
	public final void c()
	{
	}
}
