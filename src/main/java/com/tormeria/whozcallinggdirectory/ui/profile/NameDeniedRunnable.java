/*
 * Runnable posted by ProfileActionReceiver for a NAME_DENIED broadcast; it puts the intent's
 * OLDNAME extra back into ProfileActivity's displayName and its three name views.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.content.Intent;

final class NameDeniedRunnable implements Runnable
{
	final ProfileActionReceiver receiver;
	private final Intent intent;

	NameDeniedRunnable(final ProfileActionReceiver profileActionReceiver,
			final Intent arg1)
	{
		receiver = profileActionReceiver;
		intent = arg1;
	}

	@Override
	public final void run()
	{
		receiver.activity.displayName = intent.getStringExtra("OLDNAME");

		// displayName is overwritten even by a null or empty extra, but the views change only for
		// a non-empty name.
		if (receiver.activity.displayName != null
				&& !receiver.activity.displayName.equals(""))
		{
			receiver.activity.nameField.setText(receiver.activity.displayName);
			receiver.activity.headerName.setText(receiver.activity.displayName);
			receiver.activity.pictureName.setText(receiver.activity.displayName);
		}
	}
}
