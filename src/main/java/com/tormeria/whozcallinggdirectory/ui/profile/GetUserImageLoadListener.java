/*
 * Image loader listener for GetUserProfileActivity that hides the full image view and shows the
 * thumbnail view when a load starts. Failure, completion and cancellation do nothing here, and
 * GetUserImageResultListener holds the reverse swap on completion.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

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
	public final void onLoadingStarted(String imageUri, View view)
	{
		// Load lower resolution image while full one loads
		try
		{
			// INVISIBLE rather than GONE keeps the full image's space in the layout while the
			// thumbnail is shown.
			activity.userImage.setVisibility(View.INVISIBLE);
			activity.userThumb.setVisibility(View.VISIBLE);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
	}

	@Override
	public final void onLoadingComplete(final String arg0, final View arg1, final Bitmap arg2)
	{
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view)
	{
	}
}
