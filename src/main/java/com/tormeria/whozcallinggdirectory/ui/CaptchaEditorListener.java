/*
 * Makes the keyboard action on the captcha field behave like the submit button. With a network and
 * non-blank text, it starts a CaptchaSubmitTask, or cancels one that is still running and starts a
 * CaptchaLoadTask in its place.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

final class CaptchaEditorListener implements TextView.OnEditorActionListener{

	final CaptchaDialog dialog;
	
	CaptchaEditorListener(CaptchaDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final boolean onEditorAction(final TextView v, final int actionId,
			final KeyEvent event) {
		if (!NetworkUtils.isNetworkAvailable(dialog.activity)) {
			Toast.makeText(dialog.activity, dialog.activity.getResources().getString(R.string.no_internet), 0).show();
		} else {
			// Blank or whitespace-only text does nothing, yet the text that is submitted is the
			// untrimmed original.
			if (!dialog.captchaText.getText().toString().trim().equals("")) {
				// A second action while a submit is in flight cancels that submit. It then
				// replaces imageTask without cancelling any image task that is already running.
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
					dialog.submitTask = new CaptchaSubmitTask(dialog, dialog.captchaText.getText().toString());
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						dialog.submitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						dialog.submitTask.execute();
					}
				}
			}
		}
		// Returning true consumes every action id and event, so the editor's default handling is
		// skipped even when nothing was started.
		return true;
	}
	
}
