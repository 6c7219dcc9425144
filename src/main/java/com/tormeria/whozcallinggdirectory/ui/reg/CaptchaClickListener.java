/*
 * Restarts the activity's captcha check on click: a running captchaTask is first cancelled and the
 * activity told through onCaptchaCheckCancelled, otherwise, including when no task exists yet, a
 * check simply starts.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.os.AsyncTask;
import android.view.View;

final class CaptchaClickListener implements View.OnClickListener {
	final CaptchaFirstCheckActivity activity;

	CaptchaClickListener(CaptchaFirstCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.captchaTask != null
				&& activity.captchaTask.getStatus() == AsyncTask.Status.RUNNING) {
			activity.captchaTask.cancel(true);
			activity.onCaptchaCheckCancelled();
			activity.startCaptchaCheck();
		} else {
			activity.startCaptchaCheck();
		}
	}
}
