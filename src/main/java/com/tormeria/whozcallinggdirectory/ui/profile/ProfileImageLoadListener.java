/*
 * Image loader listener for UserProfileActivity that hides the full image view and shows the
 * thumbnail when a load starts; ProfileImageResultListener holds the reverse swap on completion.
 * The other three callbacks do nothing.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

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
	public final void onLoadingStarted(String imageUri, View view)
	{
		// Show thumb image while loading full one
		try
		{
			// INVISIBLE keeps the full image's space in the layout while the thumbnail is shown.
			activity.userImageView.setVisibility(View.INVISIBLE);
			activity.userThumbView.setVisibility(View.VISIBLE);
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
