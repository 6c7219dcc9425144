/*
 * Retry button handler for the search error screen that starts the failed search again from the
 * fields the error activity holds. A number search is stored in retryTask and a general search in
 * searchTask.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.os.AsyncTask;
import android.view.View;

import com.tormeria.whozcallinggdirectory.network.NumberSearchTask;
import com.tormeria.whozcallinggdirectory.network.SearchTask;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

final class SearchRetryListener implements android.view.View.OnClickListener {
    final SearchErrorActivity activity;

    SearchRetryListener(SearchErrorActivity searchErrorActivity) {
        activity = searchErrorActivity;
    }

    @Override
    public final void onClick(View view) {
        // Without a network the tap does nothing at all and shows no toast.
        if (NetworkUtils.isNetworkAvailable(activity.activity)) {
            // Trimmed digits-only text searches by number. Anything else runs a general search.
            // Both ask again for the failed page (moreCount, 0 for a first search) with an empty
            // captcha and "1" as the last argument.
            if (AppUtilities.isDigits(activity.searchText.trim())) {
                // The digit test trims, but the task gets searchText untrimmed.
                activity.retryTask = new NumberSearchTask(activity.activity, activity.searchText, activity.countryCode, activity.moreCount, "", activity.searchCountry, "1");
                // executeOnExecutor exists from API 11; the thread pool keeps the task from
                // queuing behind other AsyncTasks on the default serial executor.
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    activity.retryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    activity.retryTask.execute(new Void[0]);
                }
            } else {
                activity.searchTask = new SearchTask(activity.activity, activity.searchText, activity.countryCode, activity.moreCount, "", activity.searchCountry, "1");
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    activity.searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    activity.searchTask.execute(new Void[0]);
                }
            }
        }
    }
}
