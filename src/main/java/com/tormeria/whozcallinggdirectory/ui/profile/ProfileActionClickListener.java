/*
 * Click listener that opens ProfileActivity's photo chooser, whichever view it is attached to.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.view.View;

/*
 * Handle profile actions
 */
final class ProfileActionClickListener implements View.OnClickListener
{
	final ProfileActivity activity;

	ProfileActionClickListener(final ProfileActivity context)
	{
		activity = context;
	}

	@Override
	public final void onClick(final View v)
	{
		activity.showPhotoChooser();
	}

}
