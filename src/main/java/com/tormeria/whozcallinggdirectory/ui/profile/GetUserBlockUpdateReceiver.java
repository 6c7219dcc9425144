/*
 * Broadcast receiver that flips GetUserProfileActivity's isBlocked flag on each
 * ACTION_UPDATE_BLOCK broadcast and sets the block button's label to match the new state; other
 * actions are ignored.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormeria.whozcallinggdirectory.R;

/*
 * Get user block status change receiver
 */
final class GetUserBlockUpdateReceiver extends BroadcastReceiver
{
	final GetUserProfileActivity activity;

	GetUserBlockUpdateReceiver(final GetUserProfileActivity context)
	{
		super();
		activity = context;
	}

	@Override
	public final void onReceive(final Context arg0, final Intent arg1)
	{
		// The intent must carry an action, since a null action makes the equals call below throw.
		final String action = arg1.getAction();

		// listen to block action
		if (action.equals("ACTION_UPDATE_BLOCK")) {
			// Each broadcast counts as exactly one change, so two broadcasts in a row leave the
			// flag where it started.
			if (activity.isBlocked)
			{
				activity.isBlocked = false;
				activity.blockView.setText(R.string.blockchat);
			}
			else
			{
				activity.blockView.setText(R.string.unblockchat);
				activity.isBlocked = true;
			}
		}
	}
}
