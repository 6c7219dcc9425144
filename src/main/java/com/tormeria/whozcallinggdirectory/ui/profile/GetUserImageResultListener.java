/*
 * Image loader listener for GetUserProfileActivity that shows the full image view and hides the
 * thumbnail once a load completes, reversing GetUserImageLoadListener's start-of-load swap. Start,
 * failure and cancel events do nothing, so the views keep their current visibility in those cases.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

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
	public final void onLoadingStarted(String imageUri, View view)
	{
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
	}

	@Override
	public final void onLoadingComplete(final String arg0, final View arg1, final Bitmap arg2)
	{
		// Exceptions from the view calls are dropped without logging, and the visibility then
		// stays unchanged.
		try
		{
			activity.userImage.setVisibility(View.VISIBLE);
			activity.userThumb.setVisibility(View.INVISIBLE);
		}
		catch (final Exception e)
		{

		}

	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view)
	{
	}
}
