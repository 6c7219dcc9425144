/*
 * Loads random people from the database singleton when the fragment has no rows yet, reports them
 * to the fragment's listener and draws them with one trailing LOADMORE row. A list that is already
 * non-empty is left as it is in the background step and is simply redrawn.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.os.AsyncTask;
import android.view.View;

import com.tormeria.whozcallinggdirectory.adapters.SearchResultAdapter;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.ContactDetails;

final class FofInitialLoadTask extends AsyncTask<Void, Void, Void> {
  final ContactListFragment fragment;

  @Override
  protected final Void doInBackground(Void... voids) {
    if (fragment.contacts == null || fragment.contacts.size() <= 0) {
      fragment.contacts = DatabaseHelper.getInstance().getRandomPeople();
    }

    return null;
  }

  @Override
  protected final void onPostExecute(Void result) {
    super.onPostExecute(result);

    try {
      if (fragment.contacts != null) {
        // The listener gets the list before the LOADMORE row is added.
        fragment.listener.onFofLoaded(fragment.contacts);
      }

      if (fragment.contacts.size() > 0) {
        if (fragment.contacts.size() > 0) {
          // A LOADMORE row already at the end is removed first, so after the add below the list
          // ends with exactly one such row.
          if (fragment.contacts.get(fragment.contacts.size()-1).getName().equals("LOADMORE") &&
                  fragment.contacts.get(fragment.contacts.size()-1).getCountry().equals("LOADMORE") &&
                  fragment.contacts.get(fragment.contacts.size()-1).getNumber().equals("LOADMORE") &&
                  fragment.contacts.get(fragment.contacts.size() - 1).getKey().equals("LOADMORE") &&
                  fragment.contacts.get(fragment.contacts.size() - 1).getUid().equals("LOADMORE")) {
            fragment.contacts.remove(fragment.contacts.size() - 1);
          }
        }
        fragment.contacts.add(new ContactDetails("LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE",
                                              -1, "", 1, "appid", "LOADMORE"));
        fragment.adapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(new SearchResultAdapter(fragment.getActivity(), fragment.contacts));
        fragment.adapter.setAbsListView(fragment.listView);
        fragment.adapter.reset();
        fragment.listView.setAdapter(fragment.adapter);
        fragment.listView.smoothScrollToPosition(fragment.scrollPosition, 5000);
        fragment.listView.setVisibility(View.VISIBLE);
      }
    }
    catch (Exception e) {
      // Any exception here, including one from a null list reaching size(), is only printed, and
      // the list view keeps its earlier adapter.
      e.printStackTrace();
    }
  }

  FofInitialLoadTask(ContactListFragment adapter) {
    this.fragment = adapter;
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
  }
}
