/*
 * Image loader listener for UserProfileActivity that shows the full image and hides the thumbnail
 * once loading completes. On failure with no thumbnail URL, it falls back to a default picture.
 * Start and cancel events do nothing.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

import com.tormeria.whozcallinggdirectory.R;

/*
 * Handle image load progress events
 */
final class ProfileImageResultListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
{
	final UserProfileActivity activity;

	ProfileImageResultListener(final UserProfileActivity context)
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
		Log.w("onLoadingFailed", "onLoadingFailed");

		// With a thumbnail URL, a failure leaves the views as they are; without one, imageUrl
		// becomes 0 and the default drawable is shown over the image background color.
		if (activity.thumbUrl == null)
		{
			activity.imageUrl = "0";

			// set default image
			activity.userImageView.setBackgroundColor(activity.getResources()
					.getColor(R.color.image_bg_color));
			activity.userImageView.setImageResource(R.drawable.profile_default_main);
		}

	}

	@Override
	public final void onLoadingComplete(final String arg0, final View arg1, final Bitmap arg2)
	{
		// Exceptions from the visibility calls are dropped without logging.
		try
		{
			activity.userImageView.setVisibility(View.VISIBLE);
			activity.userThumbView.setVisibility(View.INVISIBLE);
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
