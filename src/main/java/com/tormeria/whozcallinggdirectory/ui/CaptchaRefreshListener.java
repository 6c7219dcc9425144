/*
 * Starts a new CaptchaLoadTask when refresh is tapped, cancelling the image task that is still
 * running first, if there is one.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

final class CaptchaRefreshListener implements View.OnClickListener{
	
	final CaptchaDialog dialog;
	
	CaptchaRefreshListener(CaptchaDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		// Both branches end by storing and starting a new task; the first also cancels the running
		// one. Unlike submit, refresh does not check the network.
		if(dialog.imageTask != null && dialog.imageTask.getStatus() == AsyncTask.Status.RUNNING){
			dialog.imageTask.cancel(true);
			dialog.imageTask = null;
			dialog.imageTask = new CaptchaLoadTask(dialog);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				dialog.imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				dialog.imageTask.execute();
			}
		}else{
			dialog.imageTask = new CaptchaLoadTask(dialog);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				dialog.imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				dialog.imageTask.execute();
			}
		}
	}
	
}
