/*
 * Runnable posted by ProfileActionReceiver for a set_empty_image broadcast that clears
 * ProfileActivity's profile photo.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

final class ProfileRefreshRunnable implements Runnable
{
	final ProfileActionReceiver receiver;

	ProfileRefreshRunnable(final ProfileActionReceiver profileActionReceiver)
	{
		receiver = profileActionReceiver;
	}

	@Override
	public final void run()
	{
		receiver.activity.clearProfilePhoto();
	}
}
