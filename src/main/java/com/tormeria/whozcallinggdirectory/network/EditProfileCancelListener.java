/*
 * Forwards a dialog cancel to its EditProfileTask by calling onCancelled;
 * EditProfileTask.onPreExecute attaches it to the progress dialog.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.content.DialogInterface;

final		class	EditProfileCancelListener implements DialogInterface.OnCancelListener
{
	final EditProfileTask task;

	EditProfileCancelListener(EditProfileTask task)
	{
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		task.onCancelled();
	}

}
