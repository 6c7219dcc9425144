/*
 * Background task that fetches an image through ProfileActivity's image loader and stores the
 * bitmap in the activity's pickedBitmap. On the UI thread it then swaps the profile header for the
 * picture preview that shows the bitmap. The activity's progress dialog is dismissed whatever the
 * result.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.os.AsyncTask;
import android.view.View;

import java.net.URL;

/*
 * Download image from web and display it in profile view
 */
final class ProfileImageLoadTask extends AsyncTask
{
	URL imageUrl;
	String label;
	final ProfileActivity activity;

	@Override
	protected final Object doInBackground(final Object... args)
	{
		// loadImageSync blocks, which is why it runs here, and the bitmap reaches onPostExecute
		// through the shared activity field.
		activity.pickedBitmap = activity.imageLoader.loadImageSync(imageUrl.toString());
		return null;
	}

	@Override
	protected final void onPostExecute(final Object result)
	{
		super.onPostExecute((Void) result);

		// A null bitmap leaves the header and preview unchanged, and only the dialog is dismissed.
		if (activity.pickedBitmap != null)
		{
			activity.imageUri = null;

			// profile image preview
			activity.profileHeader.setVisibility(View.INVISIBLE);
			activity.pictureLayout.setVisibility(View.VISIBLE);

			activity.userImageView.setImageBitmap(activity.pickedBitmap);
		}

		if (activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
		}
	}

	public ProfileImageLoadTask(final ProfileActivity context, final String label, final URL imageUrl)
	{
		activity = context;
		this.imageUrl = imageUrl;
		this.label = label;
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
	}

}
