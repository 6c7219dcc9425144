/*
 * Click listener that sets ProfileActivity's loginType to 2 before it calls signInWithTwitter.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.view.View;

final class ProfileTabTwoClickListener implements View.OnClickListener
{
	final ProfileActivity activity;

	ProfileTabTwoClickListener(final ProfileActivity context)
	{
		activity = context;
	}

	@Override
	public final void onClick(final View arg0)
	{
		activity.loginType = 2;
		activity.signInWithTwitter();
	}
}
