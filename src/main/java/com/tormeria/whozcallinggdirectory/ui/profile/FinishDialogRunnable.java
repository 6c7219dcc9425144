/*
 * Runnable posted by ProfileActionReceiver that finishes the activity held by ProfileActivity, and
 * does nothing when that reference is null.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

final class FinishDialogRunnable implements Runnable
{
	final ProfileActionReceiver receiver;

	FinishDialogRunnable(final ProfileActionReceiver profileActionReceiver)
	{
		receiver = profileActionReceiver;
	}

	@Override
	public final void run()
	{
		if (receiver.activity.activity != null)
		{
			receiver.activity.activity.finish();
		}
	}
}
