/*
 * Handles taps on rows of the search result list. A tap on the trailing load-more placeholder
 * fetches the next page through SearchTask. A tap on any other row opens UserProfileActivity when
 * the row's address is set and not "0", and RequestUserActivity otherwise. Both screens get the
 * row's fields in a DATA bundle, read from the CallerProfile at that position in activity.results.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.model.CallerProfile;
import com.tormeria.whozcallinggdirectory.network.SearchTask;
import com.tormeria.whozcallinggdirectory.ui.profile.UserProfileActivity;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

final class ResultItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ResultActivity activity;

    ResultItemClickListener(ResultActivity resultActivity) {
        activity = resultActivity;
    }

    /**
     * position indexes activity.results directly, so the list rows and that list must stay in
     * step, and each field compared below must be non-null or equals throws.
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // the last row is a "load more" placeholder whose fields all read LOADMORE
        if (position == activity.results.size() - 1 && ((CallerProfile) activity.results.get(position)).address.equals("LOADMORE") && ((CallerProfile) activity.results.get(position)).name.equals("LOADMORE") && ((CallerProfile) activity.results.get(position)).city.equals("LOADMORE") && ((CallerProfile) activity.results.get(position)).getLanguage().equals("LOADMORE") && ((CallerProfile) activity.results.get(position)).getTimezone().equals("LOADMORE")) {
            // Without a network only a short no-internet toast appears and pageIndex is left
            // unchanged, so a later tap asks for the same page again.
            if (NetworkUtils.isNetworkAvailable(activity.activity)) {
                // The page number rises before the task is built, so the task asks for the next
                // page: a list on page 2 requests page 3.
                activity.pageIndex = 1 + activity.pageIndex;
                // Records the last visible list position at the moment of the request, before any
                // new rows arrive.
                activity.pendingCount = activity.listView.getLastVisiblePosition();
                // The captcha is empty and the last argument is "", unlike the retry screen's "1".
                activity.searchTask = new SearchTask(activity.activity, activity.searchValue, activity.countryCode, activity.pageIndex, "", activity.searchCountry, "");
                // A placeholder of rank 1 is promoted, and the adapter is asked to redraw, before
                // the task starts, so the row shows its new state as soon as the request goes out.
                if (((CallerProfile) activity.results.get(position)).getRank() == 1) {
                    ((CallerProfile) activity.results.get(position)).promote();
                }
                // resultAdapter may still be null, and then no redraw is requested.
                if (activity.resultAdapter != null) {
                    activity.resultAdapter.notifyDataSetChanged();
                }
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    activity.searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    activity.searchTask.execute(new Void[0]);
                }
            } else {
                Toast.makeText(activity.activity, activity.getResources().getString(R.string.no_internet), 0).show();
            }
        } else if (!((CallerProfile) activity.results.get(position)).address.equals("") && !((CallerProfile) activity.results.get(position)).address.equals("0")) {
            Intent intent = new Intent(activity.activity, UserProfileActivity.class);
            Bundle bundle = new Bundle();
            // Keys do not follow field names: NAME takes city, MO address, IMAGEURL latitude,
            // THUMBURL phone, STATUS country, COUNTRY the timezone, CODE the language, XMPPSERVER
            // zip and ISCHAT longitude, so changing either side must keep these pairs.
            bundle.putString("NAME", ((CallerProfile) activity.results.get(position)).city);
            bundle.putString("MO", ((CallerProfile) activity.results.get(position)).address);
            bundle.putString("IMAGEURL", ((CallerProfile) activity.results.get(position)).latitude);
            bundle.putString("THUMBURL", ((CallerProfile) activity.results.get(position)).phone);
            bundle.putString("STATUS", ((CallerProfile) activity.results.get(position)).country);
            bundle.putString("COUNTRY", ((CallerProfile) activity.results.get(position)).getTimezone());
            bundle.putString("CODE", ((CallerProfile) activity.results.get(position)).getLanguage());
            bundle.putString("XMPPSERVER", ((CallerProfile) activity.results.get(position)).zip);
            bundle.putString("ISCHAT", ((CallerProfile) activity.results.get(position)).longitude);
            bundle.putString("PREMIUM", ((CallerProfile) activity.results.get(position)).getPhoto());
            bundle.putString("APPID", ((CallerProfile) activity.results.get(position)).getSecret());
            bundle.putString("USERNAME", ((CallerProfile) activity.results.get(position)).getStatus());
            intent.putExtra("DATA", bundle);
            activity.startActivity(intent);
        } else {
            // The request screen gets the same keys plus ISHOW from getBirthday, REDUNDANCY from
            // getEmail and IDSERVER from getAvatarUrl.
            Intent intent = new Intent(activity.activity, RequestUserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("NAME", ((CallerProfile) activity.results.get(position)).city);
            bundle.putString("MO", ((CallerProfile) activity.results.get(position)).address);
            bundle.putString("ISHOW", ((CallerProfile) activity.results.get(position)).getBirthday());
            bundle.putString("IMAGEURL", ((CallerProfile) activity.results.get(position)).latitude);
            bundle.putString("THUMBURL", ((CallerProfile) activity.results.get(position)).phone);
            bundle.putString("STATUS", ((CallerProfile) activity.results.get(position)).country);
            bundle.putString("COUNTRY", ((CallerProfile) activity.results.get(position)).getTimezone());
            bundle.putString("CODE", ((CallerProfile) activity.results.get(position)).getLanguage());
            bundle.putString("XMPPSERVER", ((CallerProfile) activity.results.get(position)).zip);
            bundle.putString("ISCHAT", ((CallerProfile) activity.results.get(position)).longitude);
            bundle.putString("REDUNDANCY", ((CallerProfile) activity.results.get(position)).getEmail());
            bundle.putString("IDSERVER", ((CallerProfile) activity.results.get(position)).getAvatarUrl());
            bundle.putString("PREMIUM", ((CallerProfile) activity.results.get(position)).getPhoto());
            bundle.putString("APPID", ((CallerProfile) activity.results.get(position)).getSecret());
            bundle.putString("USERNAME", ((CallerProfile) activity.results.get(position)).getStatus());
            intent.putExtra("DATA", bundle);
            activity.startActivity(intent);
        }
    }
}
