/*
 * Fills the fragment's shown contact list from the local people store, then either draws it or
 * shows the empty state. The background step reads how many people are not yet in the result and
 * swaps in random stored people only when the shown list is empty. The main-thread step hides the
 * progress and refresh indicators and rebuilds the animated adapter around the list. For an empty
 * list it shows a share prompt or starts a FofRequestTask for page 0 with reset. Every field it
 * uses lives on the shared ContactListFragment, so that fragment's views and contactStore must be
 * set before execute.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.adapters.SearchResultAdapter;
import com.tormeria.whozcallinggdirectory.model.ContactDetails;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

final class FofDisplayTask extends AsyncTask<Void, Void, Void> {
  final ContactListFragment fragment;
  boolean                   showProgress;
  /**
   * Stays true only when the list was empty on entry, so a list that already had rows is drawn
   * without a trailing LOADMORE row.
   */
  boolean                   needsLoadMore = true;

  @Override
  protected final Void doInBackground(Void... voids) {
    int nonResultPeopleCount = fragment.contactStore.countPeopleNotInResult();

    if (fragment.contacts.size() == 0) {
      if (nonResultPeopleCount > 0) {
        fragment.contacts = fragment.contactStore.getRandomPeople();
      }
    }
    else {
      needsLoadMore = false;
    }
    return null;
  }

  @Override
  protected final void onPostExecute(Void result) {
    super.onPostExecute(result);

    if (fragment.progressBar != null) {
      fragment.progressBar.setVisibility(View.GONE);
    }

    if (fragment.pullToRefreshAttacher != null) {
      fragment.pullToRefreshAttacher.setRefreshComplete();
    }

    if (fragment.contacts.size() > 0) {
      // The callback runs before the LOADMORE row is appended.
      fragment.listener.onFofLoaded(fragment.contacts);

      if (needsLoadMore) {
        // This is a sentinel row with its text fields set to LOADMORE; the other tasks find it at
        // the list's end by comparing five of those fields.
        fragment.contacts.add(new ContactDetails("LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE",
                                              -1, "", 1, "appid", "LOADMORE"));
      }

      fragment.adapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(new SearchResultAdapter(fragment.getActivity(), fragment.contacts));
      fragment.adapter.setAbsListView(fragment.listView);
      fragment.adapter.reset();
      fragment.listView.setAdapter(fragment.adapter);
      // Scrolls back to the saved position; FofRequestTask sets it to 0 on reset, so a reset list
      // starts at the top.
      fragment.listView.smoothScrollToPosition(fragment.scrollPosition, 5000);
      fragment.listView.setVisibility(View.VISIBLE);
    }
    else {
      // No new people loaded
      if (fragment.contacts.size() == 0 && !showProgress) {
        // Any value other than "1" in KEY_CONTACT_TO_SHARE shows the share prompt instead of
        // asking the server.
        if (!AppUtilities.getPrefString(fragment.getActivity(), "KEY_CONTACT_TO_SHARE").equals("1")) {
          fragment.emptyText.setText(fragment.getResources().getString(R.string.Share_fof));
          fragment.shareButton.setVisibility(View.VISIBLE);
        }
        else {
          if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            if (AppUtilities.getPrefString(fragment.getActivity(), "KEY_CONTACT_TO_SHARE").equals("1")) {
              // Page 0 with reset true asks for the first page and empties the stored tables
              // before new rows are stored.
              fragment.loadTask = new FofRequestTask(fragment, fragment.getActivity(),
                                                     AppUtilities.getPrefString(fragment.getActivity(), "userId"),
                                                     AppUtilities.countryCodeOfNumber(fragment.getActivity(), AppUtilities.getPrefString(fragment.getActivity(), "userId")),
                                                     0, true);
              fragment.listView.setEnabled(false);

              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                fragment.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
              }
              else {
                fragment.loadTask.execute();
              }
            }
            else {
              fragment.pullToRefreshAttacher.setRefreshComplete();
            }
          }

          fragment.emptyText.setText(fragment.getResources().getString(R.string.no_fof));
          fragment.shareButton.setVisibility(View.GONE);
        }

        fragment.listView.setVisibility(View.GONE);
      }

      fragment.emptyView.setVisibility(View.VISIBLE);
    }

    if (fragment.listView != null) {
      fragment.listView.setEnabled(true);
    }
  }

  public FofDisplayTask(ContactListFragment adapter, boolean showProgress) {
    this.fragment      = adapter;
    this.showProgress = showProgress;
  }

  @Override
  protected final void onPreExecute() {
    // The bar is made visible only when showProgress is false; FofRequestTask passes true, so a
    // redraw after a server reset shows no bar here.
    if (!showProgress && fragment.progressBar != null) {
      fragment.progressBar.setVisibility(View.VISIBLE);
    }

    super.onPreExecute();
  }
}
