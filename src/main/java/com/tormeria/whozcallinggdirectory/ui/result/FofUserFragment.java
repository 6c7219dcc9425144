/*
 * Shows a paged list of contacts returned for the current number, fetching pages with
 * SelectFofTask and parsing a reply into rows with loadFromJson. items is the shared list.
 * populateList appends rows plus a trailing "LOADMORE" placeholder when the server reports more.
 * ItemClickListener turns a tap on that placeholder into the next page request.
 * UpdateViewsRunnable swaps the list for refresh controls when an error broadcast arrives.
 * pageIndex decides whether a page builds a new adapter or only refreshes the existing one.
 * onCreateView must set the views before onActivityCreated uses listView and refreshButton.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.adapters.SearchResultAdapter;
import com.tormeria.whozcallinggdirectory.model.ContactDetails;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ValidFragment", "NewApi" })
public final class FofUserFragment extends SherlockFragment implements
        View.OnClickListener {

    // Set by the constructor and again in onAttach, so it is also filled when the system recreates
    // the fragment through the no-argument constructor.
    ResByNumberActivity activity;
    // Null until onActivityCreated first runs; a non-null list on a later call means this instance
    // already loaded, so only the adapter is rebuilt.
    ArrayList<ContactDetails> items;
    private JSONArray hitArray;
    AbsListView listView;
    // Zero-based page of the latest request: 0 makes populateList create a new adapter, any higher
    // value only notifies the current one.
    int pageIndex = 0;
    // Greater than zero when more rows are available; taken from ISMORE in a reply and from
    // activity.getMore().
    private int hasMore = 0;
    // Set by ItemClickListener to the last visible row before a next page is requested.
    int scrollPosition = 0;
    com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter listAdapter;
    private BroadcastReceiver errorReceiver = new ErrorReceiver(this);
    ProgressBar progressBar;
    ImageButton refreshButton;
    ImageView logoView;
    SelectFofTask task;
    // Used by ItemClickListener as the CODE extra; when null, the activity's country code is used
    // instead.
    String code;
    TextView fofText, refreshText;

    public FofUserFragment(ResByNumberActivity activity) {
        this.activity = activity;
    }

    // The system makes the fragment again through this one when it restores the screen.
    public FofUserFragment() {
    }

    @Override
    public final void onAttach(Activity attached) {
        super.onAttach(attached);
        activity = (ResByNumberActivity) attached;
    }

    // Expects an object with a FOF array and an integer ISMORE. If FOF is missing or ISMORE is
    // missing, the exception is printed and items stays unchanged.
    public final void loadFromJson(String response) {

        try {

            JSONObject hitObject = new JSONObject(response);

            hitArray = hitObject.getJSONArray("FOF");
            hasMore = hitObject.getInt("ISMORE");

            populateList(hitArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onPause() {
        // Must mirror the registration in onResume, since unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(errorReceiver);
        super.onPause();
    }

    @Override
    public final void onResume() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ERROR");

        getActivity().registerReceiver(errorReceiver, intentFilter);
        super.onResume();
    }

    // On the first call, starts loading page 0 and leaves adapter creation to populateList. On a
    // later call, puts the kept items into a fresh adapter bound to the new listView, and reloads
    // page 0 only if the list is empty. hasMore is then copied from the activity until a reply
    // sets it again.
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (items == null) {

            items = new ArrayList<ContactDetails>();

            // The country code is derived from the stored userId, the number comes from the
            // activity, and the page is 0.
            SelectFofTask loadTask = new SelectFofTask(FofUserFragment.this, getActivity(),
                    AppUtilities.countryCodeOfNumber(getActivity(),
                            AppUtilities.getPrefString(getActivity(), "userId")),
                    activity.getNumber(), 0);

            // From API 11, execute() runs tasks one at a time on a shared serial executor, so the
            // thread pool is requested explicitly to let this load run beside other tasks.
            if (Build.VERSION.SDK_INT >= 11) {
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                loadTask.execute();
            }

        } else {

            if (items.size() == 0) {
                SelectFofTask loadTask = new SelectFofTask(FofUserFragment.this, getActivity(),
                        AppUtilities.countryCodeOfNumber(getActivity(),
                                AppUtilities.getPrefString(getActivity(),
                                        "userId")), activity.getNumber(), 0);

                if (Build.VERSION.SDK_INT >= 11) {
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    loadTask.execute();
                }
            }

            listAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(
                    new SearchResultAdapter(
                            FofUserFragment.this.getActivity(), items));

            listAdapter.setAbsListView(listView);
            listAdapter.reset();

            listView.setAdapter(listAdapter);
            listView.setVisibility(View.VISIBLE);
        }

        refreshButton.setOnClickListener(FofUserFragment.this);

        hasMore = activity.getMore();
        listView.setOnItemClickListener(new ItemClickListener(
                FofUserFragment.this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_fof_user,
                container, false);

        listView = (AbsListView) rootView.findViewById(R.id.mGridView);
        fofText = (TextView) rootView.findViewById(R.id.fof_txt);
        fofText.setTypeface(FontLoader.getSemiboldFont(getActivity()));

        refreshText = (TextView) rootView.findViewById(R.id.refresh_text);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        refreshButton = (ImageButton) rootView.findViewById(R.id.btn_refresh);

        // items is still null only before the first load, so the spinner is shown until something
        // hides it, such as UpdateViewsRunnable.
        if (items == null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        logoView = (ImageView) rootView.findViewById(R.id.logo1);

        return rootView;

    }

    /*
     * Sets the searched data to GridView
     */
    private void populateList(JSONArray array) {

        if (array != null) {

            try {

                // Removes the old placeholder, recognised by its uid, before appending, so at most
                // one placeholder sits at the end.
                if (items.size() > 0
                        && "LOADMORE".equals(items.get(items.size() - 1).getUid())) {
                    items.remove(items.size() - 1);
                }

                for (int i = 0; i < array.length(); i++) {

                    JSONObject jsonObject = array.getJSONObject(i);

                    String number = jsonObject.getString("NUMBER");

                    // Only non-empty numbers other than "0" get a plus sign, for example "123"
                    // becomes "+123"; ItemClickListener relies on "" and "0" to open
                    // RequestUserActivity instead of a profile.
                    if (!number.equals("") && !number.equals("0")) {
                        number = "+" + number;
                    }

                    String name = jsonObject.getString("NAME");
                    String ischat = jsonObject.getString("ISCHAT");
                    String status = jsonObject.getString("STATUS");
                    String imageurl = jsonObject.getString("IMAGEURL");
                    String xmppserver = jsonObject.getString("XMPPSERVER");
                    String thumburl = jsonObject.getString("THUMBURL");
                    int redundancy = jsonObject.getInt("REDUNDANCY");
                    String idServer = jsonObject.getString("ID");
                    String isHow = jsonObject.getString("SHOW");
                    String isPremium = jsonObject.getString("PREMIUM");
                    String appId = jsonObject.getString("APPID");
                    String userName = jsonObject.getString("USERNAME");
                    String country = jsonObject.getString("LOCATION");

                    ContactDetails details = new ContactDetails();

                    // Setters do not match the JSON keys: NUMBER goes to key, ISCHAT to number,
                    // STATUS to city, IMAGEURL to country, THUMBURL to type, ID to source, SHOW to
                    // image, APPID to email, USERNAME to website, LOCATION to address.
                    // ItemClickListener reads them back through the same getters, so both sides
                    // must change together.
                    details.setKey(number);
                    details.setName(name);
                    details.setNumber(ischat);
                    details.setCity(status);
                    details.setCountry(imageurl);
                    details.setCategory(xmppserver);
                    details.setType(thumburl);
                    details.setReportCount(redundancy);
                    details.setSource(idServer);
                    details.setImage(isHow);
                    details.setNote(isPremium);
                    // Votes is 0 on real rows; on the placeholder it is a state flag, set to 1 by
                    // UpdateViewsRunnable after an error and changed to 2 by ItemClickListener on
                    // a tap.
                    details.setVotes(0);
                    details.setEmail(appId);
                    details.setWebsite(userName);
                    details.setAddress(country);

                    items.add(details);

                }

                // ItemClickListener treats a row as this placeholder only when key, uid, country,
                // name, city and type all equal "LOADMORE".
                ContactDetails nextDetails = new ContactDetails("LOADMORE",
                        "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE",
                        "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", -1, "",
                        1, "LOADMORE", "LOADMORE");

                // Requires at least one row, so an empty list never shows only the placeholder.
                if (hasMore > 0 && items.size() > 0) {
                    items.add(nextDetails);
                }

                // Later pages only need a notification, because the existing adapter already wraps
                // this same items list.
                if (pageIndex == 0) {
                    listAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(
                            new SearchResultAdapter(
                                    FofUserFragment.this.getActivity(), items));

                    listAdapter.setAbsListView(listView);
                    listAdapter.reset();

                    listView.setAdapter(listAdapter);
                    listView.setVisibility(View.VISIBLE);

                } else {
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {

        // Retries the current pageIndex rather than page 0, so after a failed next-page request
        // the same page is asked for again.
        case R.id.btn_refresh:
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                task = new SelectFofTask(FofUserFragment.this, getActivity(),
                        AppUtilities.countryCodeOfNumber(getActivity(),
                                AppUtilities.getPrefString(getActivity(),
                                        "userId")), activity.getNumber(),
                        pageIndex);

                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                if (Build.VERSION.SDK_INT >= 11) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    task.execute();
                }

                // Hides the refresh controls and heading while loading; UpdateViewsRunnable shows
                // the refresh button and text again if an error arrives with no rows.
                if (refreshButton != null) {
                    refreshButton.setVisibility(View.GONE);
                    logoView.setVisibility(View.GONE);
                    refreshText.setVisibility(View.GONE);
                    fofText.setVisibility(View.GONE);
                }

            } else {
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.no_internet),
                        Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

}
