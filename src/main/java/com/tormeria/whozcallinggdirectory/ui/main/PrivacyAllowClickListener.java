package com.tormeria.whozcallinggdirectory.ui.main;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

/**
 * "Allow" in the privacy prompt lets other users find the number: it sends privacy status "0"
 * (number visible) to the server.
 */
final class PrivacyAllowClickListener implements View.OnClickListener {
	final MainActivity activity;

	PrivacyAllowClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.privacyDialog.dismiss();
		ChangePrivacyTask task = new ChangePrivacyTask(activity, "0");
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}
}
