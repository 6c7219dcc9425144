/*
 * On click, calls savePref with "1" and KEY_CONTACT_TO_SHARE, then starts a FavoritesSyncTask
 * built from the activity's activity field with the flags true and false.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.tormeria.whozcallinggdirectory.network.FavoritesSyncTask;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class ShareContactClickListener implements View.OnClickListener
{
    final FavoritesActivity activity;

    ShareContactClickListener(FavoritesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        AppUtilities.savePref(activity.getBaseContext(), "1", "KEY_CONTACT_TO_SHARE");

        FavoritesSyncTask buttonClickAsyncTask = new FavoritesSyncTask(activity.activity, true, false);
        // From API 11 on, executeOnExecutor with THREAD_POOL_EXECUTOR lets the task run alongside
        // other AsyncTasks instead of queuing behind them. Older releases use plain execute().
        if (Build.VERSION.SDK_INT >= 11)
        {
            buttonClickAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            buttonClickAsyncTask.execute();
        }
    }
}
