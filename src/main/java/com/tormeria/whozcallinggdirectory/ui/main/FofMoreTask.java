/*
 * Appends the next batch of people to the fragment's shown list, reading from the local store
 * first and falling back to a server request. In the background, loadFof takes random stored
 * people into stored; when the store has none, it starts a FofRequestTask for the next page. It
 * then records how many people are still outside the result. On the main thread the stored rows
 * take the place of the trailing LOADMORE row. A new LOADMORE row is added when KEY_FOF_MORE is
 * not -1 or people remain, unless a server request is pending.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.tormeria.whozcallinggdirectory.adapters.SearchResultAdapter;
import com.tormeria.whozcallinggdirectory.model.ContactDetails;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import java.util.ArrayList;

final class FofMoreTask extends AsyncTask<Void, Void, Void> {
  final ContactListFragment fragment;
  /**
   * When true, an empty store starts no server request; FofRequestTask passes true so its
   * follow-up run cannot loop into another request.
   */
  boolean                   loadFromServer;
  /**
   * Count of stored people not yet in the result, read at the end of loadFof; a non-zero count
   * keeps a LOADMORE row.
   */
  int                       fofCount       = 0;
  /**
   * Set once loadFof has started a server request; the trailing LOADMORE row is then left in place
   * and no new one is added.
   */
  boolean                   requested      = false;
  boolean                   resetPaging    = false;
  /**
   * The stored people read in the background, or null when there were none.
   */
  ArrayList<ContactDetails> stored;

  @Override
  protected final Void doInBackground(Void... voids) {
    return loadFof();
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

    if (stored != null) {
      for (int i = 0; i < stored.size(); i++) {
        // The trailing LOADMORE row is dropped only before the first appended row, so the new rows
        // follow the last real contact.
        if (i == 0 && fragment.contacts.size() > 0) {
          if (fragment.contacts.get(fragment.contacts.size()-1).getName().equals("LOADMORE") &&
                  fragment.contacts.get(fragment.contacts.size()-1).getCountry().equals("LOADMORE") &&
                  fragment.contacts.get(fragment.contacts.size()-1).getNumber().equals("LOADMORE") &&
                  fragment.contacts.get(fragment.contacts.size() - 1).getKey().equals("LOADMORE") &&
                  fragment.contacts.get(fragment.contacts.size() - 1).getUid().equals("LOADMORE")) {
            fragment.contacts.remove(fragment.contacts.size() - 1);
          }
        }
        fragment.contacts.add(stored.get(i));
      }
    }

    int showMoreAll = 0;
    String tempMoreAll = AppUtilities.getPrefString(fragment.getActivity(), "KEY_FOF_MORE");
    // An unset preference counts as page 0, and a value that fails to parse also leaves
    // showMoreAll at 0.
    if(tempMoreAll.equals("")){
      tempMoreAll = "0";
    }
    try {
      showMoreAll = Integer.parseInt(tempMoreAll);
    }catch (Exception e){
      e.printStackTrace();
    }
    Log.e("showMoreAll ", "showMoreAll : "+showMoreAll);
    Log.e("fofCount ", "fofCount : "+fofCount);
    Log.e("FOFList.size() ", "FOFList.size() : "+fragment.contacts.size());
    if (!requested) {
      if (fragment.contacts.size() > 0) {
        if (fragment.contacts.get(fragment.contacts.size()-1).getName().equals("LOADMORE") &&
                fragment.contacts.get(fragment.contacts.size()-1).getCountry().equals("LOADMORE") &&
                fragment.contacts.get(fragment.contacts.size()-1).getNumber().equals("LOADMORE") &&
                fragment.contacts.get(fragment.contacts.size() - 1).getKey().equals("LOADMORE") &&
                fragment.contacts.get(fragment.contacts.size() - 1).getUid().equals("LOADMORE")) {
          fragment.contacts.remove(fragment.contacts.size() - 1);
        }
      }
    }

    // More FOF to load or loaded more FOF
    if ((showMoreAll != -1)
        || fofCount != 0) {
      // For example, KEY_FOF_MORE "-1" with fofCount 0 leaves the list without a LOADMORE row,
      // while "2" or any remaining stored person adds one.
      if (!requested) {
        fragment.contacts.add(new ContactDetails("LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE",
                                                -1, "", 1, "appid", "LOADMORE"));
      }
    }


    // An existing adapter is only told to refresh; without one, the list view gets a new animated
    // adapter around fragment.contacts.
    if (fragment.adapter != null) {
      fragment.adapter.notifyDataSetChanged();
    }
    else {
      try {
        fragment.adapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(new SearchResultAdapter(fragment.getActivity(), fragment.contacts));
        fragment.adapter.setAbsListView(fragment.listView);
        fragment.adapter.reset();
        fragment.listView.setAdapter(fragment.adapter);
        fragment.listView.smoothScrollToPosition(fragment.scrollPosition, 5000);
        fragment.listView.setVisibility(View.VISIBLE);
      }
      catch(Exception ex){

        ex.printStackTrace();
      }
    }

    if (fragment.listView != null) {
      fragment.listView.setEnabled(true);
    }
  }

  public FofMoreTask(ContactListFragment adapter, boolean loadFromServer, boolean resetPaging) {
    this.fragment       = adapter;
    this.loadFromServer = loadFromServer;
    this.resetPaging   = resetPaging;
  }

  private Void loadFof() {
    ArrayList<ContactDetails> temp = fragment.contactStore.getRandomPeople();

    if (temp.size() != 0) {
      // onPostExecute appends them to the shown list on the main thread.
      stored = temp;
    }
    else {
      if (AppUtilities.getPrefString(fragment.getActivity(), "KEY_CONTACT_TO_SHARE").equals("1")) {
        if (!loadFromServer) {
          int moreCount = 0;

          String show = AppUtilities.getPrefString(fragment.getActivity(), "KEY_FOF_MORE");

          try {
            moreCount = Integer.parseInt(show);
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }
          // resetPaging asks for page 0; otherwise a page of 0 becomes 1. For example, "" fails to
          // parse, stays 0 and is sent as 1, while "3" is sent as 3.
          if (resetPaging) {
            moreCount = 0;
          }
          else {
            if (moreCount == 0) {
              moreCount = moreCount + 1;
            }
          }


          requested = true;

          // With reset false the shown list is kept, and FofRequestTask later runs FofMoreTask to
          // append what arrives.
          fragment.loadTask = new FofRequestTask(fragment, fragment.getActivity(),
                                                 AppUtilities.getPrefString(fragment.getActivity(), "userId"),
                                                 AppUtilities.countryCodeOfNumber(fragment.getActivity(), AppUtilities.getPrefString(fragment.getActivity(), "userId")),
                                                 moreCount, false);

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            fragment.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
          }
          else {
            fragment.loadTask.execute();
          }
        }
      }
    }
    fofCount = fragment.contactStore.countPeopleNotInResult();

    return null;
  }
}
