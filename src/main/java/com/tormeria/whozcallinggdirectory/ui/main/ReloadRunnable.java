/*
 * Runs on the handler that ContactListReceiver posts to and starts a FofMoreTask for its fragment.
 * It passes true as the third flag, where ContactItemClickListener4 passes false.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.os.AsyncTask;
import android.os.Build;

final class ReloadRunnable implements Runnable {
	final ContactListReceiver receiver;

	ReloadRunnable(ContactListReceiver instance) {
		receiver = instance;
	}

	@Override
	public final void run() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new FofMoreTask(receiver.fragment, false, true)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new FofMoreTask(receiver.fragment, false, true)
					.execute();
		}

	}
}
