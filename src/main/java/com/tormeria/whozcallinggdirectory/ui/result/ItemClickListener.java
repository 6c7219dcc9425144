/*
 * Handles taps on FofUserFragment's list rows, choosing an action from the row's stored values.
 * The load-more placeholder raises the fragment's pageIndex and starts the next page through a new
 * SelectFofTask. A row with a real number opens UserProfileActivity. A row whose number is empty
 * or "0" opens RequestUserActivity. Row values travel in one Bundle under the DATA extra, read
 * through the same getters FofUserFragment.populateList filled.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.profile.UserProfileActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    final FofUserFragment fragment;

    ItemClickListener(FofUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {

        // Six fields must all equal "LOADMORE", matching the placeholder row built in
        // populateList.
        if (fragment.items.get(position).getKey().equals("LOADMORE")
                && fragment.items.get(position).getUid().equals("LOADMORE")
                && fragment.items.get(position).getCountry()
                        .equals("LOADMORE")
                && fragment.items.get(position).getName().equals("LOADMORE")
                && fragment.items.get(position).getCity().equals("LOADMORE")
                && fragment.items.get(position).getType().equals("LOADMORE")) {

            if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {

                // Raised only when the network is available and before the task is built, so the
                // task requests the next page and populateList will only notify the existing
                // adapter.
                fragment.pageIndex = fragment.pageIndex + 1;

                fragment.task = new SelectFofTask(fragment,
                        fragment.getActivity(), AppUtilities.countryCodeOfNumber(
                                fragment.getActivity(),
                                AppUtilities.getPrefString(fragment.getActivity(), "userId")),
                        fragment.activity.getNumber(), fragment.pageIndex);

                fragment.scrollPosition = fragment.listView
                        .getLastVisiblePosition();

                // Votes 1 marks a placeholder left by an error broadcast; it becomes 2 and the
                // adapter is notified so the row is redrawn with the new value.
                if (fragment.items.get(position).getVotes() == 1) {
                    fragment.items.get(position).setVotes(2);
                }

                fragment.listAdapter.notifyDataSetChanged();

                if (Build.VERSION.SDK_INT >= 11) {
                    fragment.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    fragment.task.execute();
                }

            } else {
                Toast.makeText(
                        fragment.getActivity(),
                        fragment.getResources().getString(R.string.no_internet),
                        Toast.LENGTH_SHORT).show();
            }

        } else if (!fragment.items.get(position).getKey().equals("")
                && !fragment.items.get(position).getKey().equals("0")) {

            Intent myIntent = new Intent(fragment.getActivity(),
                    UserProfileActivity.class);

            Bundle bundle = new Bundle();

            bundle.putString("NAME", fragment.items.get(position).getName());
            bundle.putString("MO", fragment.items.get(position).getKey());
            bundle.putString("IMAGEURL",
                    fragment.items.get(position).getCountry());
            bundle.putString("STATUS", fragment.items.get(position).getCity());
            bundle.putString("COUNTRY",
                    fragment.items.get(position).getAddress());

            // CODE falls back to the activity's country code when the fragment's code is null.
            if (fragment.code == null) {
                bundle.putString("CODE", fragment.activity.getCountryCode());
            } else {
                bundle.putString("CODE", fragment.code);
            }

            bundle.putString("XMPPSERVER",
                    fragment.items.get(position).getCategory());
            bundle.putString("ISCHAT", fragment.items.get(position)
                    .getNumber());

            bundle.putString("APPID", fragment.items.get(position).getEmail());
            bundle.putString("USERNAME", fragment.items.get(position)
                    .getWebsite());

            myIntent.putExtra("DATA", bundle);
            fragment.startActivity(myIntent);

        } else {

            Intent myIntent = new Intent(fragment.getActivity(),
                    RequestUserActivity.class);

            Bundle bundle = new Bundle();

            bundle.putString("NAME", fragment.items.get(position).getName());
            bundle.putString("MO", fragment.items.get(position).getKey());
            bundle.putString("ISHOW",
                    fragment.items.get(position).getImage());
            bundle.putString("IMAGEURL",
                    fragment.items.get(position).getCountry());
            bundle.putString("THUMBURL",
                    fragment.items.get(position).getType());
            bundle.putString("STATUS", fragment.items.get(position).getCity());
            bundle.putString("XMPPSERVER",
                    fragment.items.get(position).getCategory());
            bundle.putString("ISCHAT", fragment.items.get(position)
                    .getNumber());
            bundle.putString("IDSERVER",
                    fragment.items.get(position).getSource());
            // The int report count is passed as its decimal string, for example 3 becomes "3".
            bundle.putString("REDUNDANCY", new StringBuilder().append(
                    fragment.items.get(position).getReportCount()).toString());
            bundle.putString("PREMIUM",
                    fragment.items.get(position).getNote());
            bundle.putString("APPID",
                    fragment.items.get(position).getEmail());
            bundle.putString("USERNAME",
                    fragment.items.get(position).getWebsite());
            bundle.putString("COUNTRY",
                    fragment.items.get(position).getAddress());
            // CODE is always empty on this path, unlike the profile path.
            bundle.putString("CODE", "");

            myIntent.putExtra("DATA", bundle);
            fragment.startActivity(myIntent);

        }

    }

}
