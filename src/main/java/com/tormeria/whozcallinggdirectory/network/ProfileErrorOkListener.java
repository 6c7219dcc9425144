/*
 * Handles clicks on the status -9000 dialog built in EditProfileTask.onPostExecute by dismissing
 * that task's errorDialog.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.view.View;

final		class	ProfileErrorOkListener implements View.OnClickListener
{
	final EditProfileTask task;
	
	ProfileErrorOkListener(EditProfileTask task)
	{
		this.task = task;
	}
	@Override
	public final void onClick(View v)
	{
		task.errorDialog.dismiss();
	}
}
