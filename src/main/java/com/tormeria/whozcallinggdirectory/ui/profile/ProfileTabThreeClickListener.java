/*
 * Click listener that sets ProfileActivity's loginType to 3 before it calls signInWithGooglePlus.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.view.View;

final class ProfileTabThreeClickListener implements View.OnClickListener
{
	final ProfileActivity activity;

	ProfileTabThreeClickListener(final ProfileActivity context)
	{
		activity = context;
	}

	@Override
	public final void onClick(final View arg0)
	{
		activity.loginType = 3;
		activity.signInWithGooglePlus();
	}

}
