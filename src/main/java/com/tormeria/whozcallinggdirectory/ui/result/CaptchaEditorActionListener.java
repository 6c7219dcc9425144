/*
 * Handles the action key of the captcha screen's text field by sending the pending search again
 * with the typed captcha, the same way CaptchaSubmitListener handles the submit button. It reads
 * the search value, country code, page and search country held by the captcha activity and starts
 * a number search or a general search with them.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.network.NumberSearchTask;
import com.tormeria.whozcallinggdirectory.network.SearchTask;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

final class CaptchaEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final CaptchaActivity activity;

    CaptchaEditorActionListener(CaptchaActivity captchaActivity) {
        activity = captchaActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
        // Without a network only a short no-internet toast appears and no task starts.
        if (NetworkUtils.isNetworkAvailable(activity.activity)) {
            // A blank captcha or blank search value starts nothing and shows no message.
            if (!activity.captchaText.getText().toString().trim().equals("") && !activity.searchValue.toString().trim().equals("")) {
                // Trimmed digits-only input goes to a NumberSearchTask kept in submitTask, and
                // anything else goes to a SearchTask kept in fetchTask; both get the value
                // untrimmed.
                if (AppUtilities.isDigits(activity.searchValue.toString().trim())) {
                    activity.submitTask = new NumberSearchTask(activity.activity, activity.searchValue.toString(), activity.countryCode, activity.more, activity.captchaText.getText().toString(), activity.searchCountry, "");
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
        // Returning true consumes every editor action, whatever its id and whether or not a search
        // started.
        return true;
    }
}
