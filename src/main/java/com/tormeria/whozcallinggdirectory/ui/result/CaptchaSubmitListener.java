/*
 * Submit button handler for the captcha screen that sends the pending search again with the
 * captcha the user typed. It picks a number search for digits-only input and a general search
 * otherwise. The search value, country code, page ("more") and search country all come from fields
 * of the captcha activity.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.network.NumberSearchTask;
import com.tormeria.whozcallinggdirectory.network.SearchTask;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

final class CaptchaSubmitListener implements android.view.View.OnClickListener {
    final CaptchaActivity activity;

    CaptchaSubmitListener(CaptchaActivity captchaActivity) {
        activity = captchaActivity;
    }

    @Override
    public final void onClick(View view) {
        // With no network only the no-internet toast appears and no task starts.
        if (NetworkUtils.isNetworkAvailable(activity.activity)) {
            // Both the captcha text and the search value must be non-blank after trimming,
            // otherwise the click does nothing and shows no message.
            if (!activity.captchaText.getText().toString().trim().equals("") && !activity.searchValue.toString().trim().equals("")) {
                // The digit test uses the trimmed value, but the tasks get the value as stored: "
                // 12345 " searches by number with " 12345 " as given.
                if (AppUtilities.isDigits(activity.searchValue.toString().trim())) {
                    activity.submitTask = new NumberSearchTask(activity.activity, activity.searchValue.toString(), activity.countryCode, activity.more, activity.captchaText.getText().toString(), activity.searchCountry, "");
                    // executeOnExecutor exists from API 11; the thread pool lets the task run
                    // beside other AsyncTasks rather than queue on the default serial executor.
                    if (android.os.Build.VERSION.SDK_INT >= 11) {
                        activity.submitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } else {
                        activity.submitTask.execute(new Void[0]);
                    }
                } else {
                    activity.fetchTask = new SearchTask(activity.activity, activity.searchValue.toString(), activity.countryCode, activity.more, activity.captchaText.getText().toString(), activity.searchCountry, "");
                    if (android.os.Build.VERSION.SDK_INT >= 11) {
                        activity.fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } else {
                        activity.fetchTask.execute(new Void[0]);
                    }
                }
            }
        } else {
            Toast.makeText(activity.activity, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
