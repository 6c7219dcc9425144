/*
 * Turns on contact sharing by calling savePref with "1" and KEY_CONTACT_TO_SHARE, the key the
 * conversation loaders compare to "1", and then starts FavoritesSyncTask. From API 11 on, the task
 * runs on the thread pool, because plain execute there runs tasks one at a time.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.tormeria.whozcallinggdirectory.network.FavoritesSyncTask;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class ShareContactsClickListener implements View.OnClickListener {
	final ConversationListFragment fragment;

	ShareContactsClickListener(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		AppUtilities.savePref(fragment.getActivity(), "1", "KEY_CONTACT_TO_SHARE");
		FavoritesSyncTask task = new FavoritesSyncTask(fragment.getActivity(), true, true);
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			task.execute(new Void[0]);
		}
	}
}
