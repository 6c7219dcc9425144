package com.tormeria.whozcallinggdirectory.ui.main;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.tormeria.whozcallinggdirectory.network.FavoritesSyncTask;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

/**
 * The share button on the empty main page turns contact sharing on and uploads the phone book, as
 * the same button does on the favorites screen.
 */
final class ShareContactsClickListener implements View.OnClickListener {
	final MainActivity activity;

	ShareContactsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AppUtilities.savePref(activity, "1", "KEY_CONTACT_TO_SHARE");
		FavoritesSyncTask task = new FavoritesSyncTask(activity, true, false);
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}
}
