/*
 * Handles taps on the submit button with the same rules as CaptchaEditorListener. With no network,
 * a toast is shown. Blank text is ignored. Otherwise a running submit is cancelled and replaced by
 * a CaptchaLoadTask, or a new CaptchaSubmitTask is started.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

final class CaptchaSubmitListener implements View.OnClickListener{
	
	final CaptchaDialog dialog;
	
	CaptchaSubmitListener(CaptchaDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		if (!NetworkUtils.isNetworkAvailable(dialog.activity)) {
			Toast.makeText(dialog.activity, dialog.activity.getResources().getString(R.string.no_internet), 0).show();
		} else {
			// The emptiness test uses the trimmed text, but CaptchaSubmitTask receives the
			// untrimmed text. For example, " ab " is submitted as " ab ".
			if (!dialog.captchaText.getText().toString().trim().equals("")) {
				// Tapping again mid-submit does not resend the text. It cancels the submit and
				// overwrites imageTask without cancelling a running image task.
				if (dialog.submitTask != null && dialog.submitTask.getStatus() == AsyncTask.Status.RUNNING) {
					dialog.submitTask.cancel(true);
					dialog.submitTask = null;
					dialog.imageTask = null;
					dialog.imageTask = new CaptchaLoadTask(dialog);
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						dialog.imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						dialog.imageTask.execute();
					}
				} else {
					// The new task is stored in submitTask so that the next tap can find out
					// whether it is still running.
					dialog.submitTask = new CaptchaSubmitTask(dialog, dialog.captchaText.getText().toString());
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						dialog.submitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						dialog.submitTask.execute();
					}
				}
			}
		}
	}
}
