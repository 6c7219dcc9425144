/*
 * Dialog cancel listener that forwards a cancel of GetUserProfileTask's progress dialog to the
 * task's onCancelled, which cancels the task and closes its HTTP requester.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.content.DialogInterface;

/*
 * Get user profile cancel listener
 */
final class GetUserProfileCancelListener implements DialogInterface.OnCancelListener
{
	final GetUserProfileTask task;

	GetUserProfileCancelListener(final GetUserProfileTask menu)
	{
		task = menu;
	}

	@Override
	public final void onCancel(final DialogInterface dialog)
	{
		task.onCancelled();
	}

}
