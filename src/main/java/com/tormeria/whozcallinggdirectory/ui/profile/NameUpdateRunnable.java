/*
 * Runnable posted by ProfileActionReceiver for a GET_NAME broadcast; it copies the intent's NAME
 * extra into ProfileActivity's displayName and shows it in the name field, header and picture
 * caption.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.content.Intent;

/*
 * Update name in profile
 */
final class NameUpdateRunnable implements Runnable
{
	final ProfileActionReceiver receiver;
	private final Intent intent;

	NameUpdateRunnable(final ProfileActionReceiver profileActionReceiver,
			final Intent arg1)
	{
		receiver = profileActionReceiver;
		intent = arg1;
	}

	@Override
	public final void run()
	{
		// update name in field
		receiver.activity.displayName = intent.getStringExtra("NAME");

		// A missing or empty extra still overwrites displayName, while the three views keep
		// showing the previous name.
		if (receiver.activity.displayName != null
				&& !receiver.activity.displayName.equals(""))
		{
			receiver.activity.nameField.setText(receiver.activity.displayName);
			receiver.activity.headerName.setText(receiver.activity.displayName);
			receiver.activity.pictureName.setText(receiver.activity.displayName);
		}

	}
}
