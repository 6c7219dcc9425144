/*
 * Click listener that routes a click on GetUserProfileActivity's back control through
 * onBackPressed, so it acts like the system back key.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.view.View;

/*
 * Handle get user profile activity back click
 */
final class GetUserBackClickListener implements View.OnClickListener
{
	final GetUserProfileActivity activity;

	GetUserBackClickListener(final GetUserProfileActivity context)
	{
		activity = context;
	}

	@Override
	public final void onClick(final View view)
	{
		activity.onBackPressed();

	}
}
