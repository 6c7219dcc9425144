package com.tormeria.whozcallinggdirectory.network;

import android.app.Activity;
import android.content.Intent;

import com.tormeria.whozcallinggdirectory.ui.main.MainActivity;
import com.tormeria.whozcallinggdirectory.ui.reg.WaitScreenActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

/**
 * The phone book sync run by the app itself: at the end of registration (registration true) and
 * from the main screen (false). In registration it is the contacts step of the wait screen: on
 * success it marks the step done, fetches people you may know and opens the main screen; on
 * failure the wait screen shows its retry button.
 */
public final class FavoritesSyncTask2 extends FavoritesSyncTask {

	public FavoritesSyncTask2(Activity activity, boolean showProgress, boolean registration) {
		super(activity, showProgress, registration);
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (loadFof) {
			if (synced) {
				AppUtilities.savePref(activity, "1", "UPDATE_CONTACTS_DONE");
				activity.startActivity(new Intent(activity, MainActivity.class));
				activity.finish();
			} else if (!statusCode.equals("-1212") && !statusCode.equals("-1313") && !statusCode.equals("-1414")) {
				activity.sendBroadcast(new Intent(WaitScreenActivity.actionError));
			}
		}
	}

	@Override
	FavoritesSyncTask retryTask() {
		return new FavoritesSyncTask2(activity, showProgress, loadFof);
	}
}
