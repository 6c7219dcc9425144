/*
 * Handles clicks on the generic error dialog from EditProfileTask.showErrorDialog by dismissing
 * that task's errorDialog.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.view.View;

final		class	ErrorDialogOkListener implements View.OnClickListener
{
	final EditProfileTask task;

	ErrorDialogOkListener(EditProfileTask task)
	{
		this.task = task;
	}

	@Override
	public final void onClick(View v)
	{
		task.errorDialog.dismiss();

	}
}
