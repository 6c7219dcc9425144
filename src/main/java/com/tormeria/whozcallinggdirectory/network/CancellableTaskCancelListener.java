/*
 * Forwards a dialog cancel to the BadWordReportTask it was built with by calling its onCancelled;
 * the dialog argument is ignored.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.content.DialogInterface;

final		class	CancellableTaskCancelListener implements DialogInterface.OnCancelListener 
{
	final BadWordReportTask task;

	CancellableTaskCancelListener(BadWordReportTask task)
	{
		this.task = task;
	}
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		task.onCancelled();
	}
}
