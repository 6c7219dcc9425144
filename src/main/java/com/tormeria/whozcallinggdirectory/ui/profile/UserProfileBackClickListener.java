/*
 * Click listener that routes a click on UserProfileActivity's back control through onBackPressed,
 * so it acts like the system back key.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.view.View;

/*
 * Handle activity back
 */
final class UserProfileBackClickListener implements View.OnClickListener
{
	final UserProfileActivity activity;

	UserProfileBackClickListener(final UserProfileActivity context)
	{
		activity = context;
	}

	@Override
	public final void onClick(final View view)
	{
		activity.onBackPressed();

	}
}
