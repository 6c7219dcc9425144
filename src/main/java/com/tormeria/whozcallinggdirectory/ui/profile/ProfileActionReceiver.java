/*
 * Broadcast receiver for ProfileActivity that maps four action strings to runnables for a name
 * update, a denied name, finishing and clearing the photo. Each action string is checked
 * separately, and every match is posted through a new Handler instead of running inline.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/*
 * Profile event handler
 */
final class ProfileActionReceiver extends BroadcastReceiver
{
	final ProfileActivity activity;

	ProfileActionReceiver(final ProfileActivity context)
	{
		super();
		activity = context;
	}

	@Override
	public final void onReceive(final Context arg0, final Intent arg1)
	{
		final String action = arg1.getAction();

		// update name action
		if (action.equals("GET_NAME"))
		{
			// new Handler() binds to the looper of the thread running onReceive, so the runnable
			// runs on that thread after onReceive returns.
			new Handler().post(new NameUpdateRunnable(this, arg1));
		}

		// name not updated action
		if (action.equals("NAME_DENIED"))
		{
			new Handler().post(new NameDeniedRunnable(this, arg1));
		}

		// update profile action
		if (action.equals("UPDATE_PROFILE"))
		{
			new Handler().post(new FinishDialogRunnable(this));
		}

		// clear profile picture action
		if (action.equals("set_empty_image"))
		{
			new Handler().post(new ProfileRefreshRunnable(this));
		}
	}
}
