/*
 * Click listener that sets ProfileActivity's loginType to 1 and then calls signInWithFacebook, so
 * the type is already set when sign-in starts.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.view.View;

/*
 * Select user social profile
 */
final class ProfileTabOneClickListener implements View.OnClickListener
{
	final ProfileActivity activity;

	ProfileTabOneClickListener(final ProfileActivity context)
	{
		activity = context;
	}

	@Override
	public final void onClick(final View v)
	{
		activity.loginType = 1;
		activity.signInWithFacebook();
	}
}
