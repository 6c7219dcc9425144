/*
 * Resets FofUserFragment's views after an error broadcast, running on the thread whose Handler
 * ErrorReceiver created. It hides the progress bar. If no rows exist, it swaps the list for the
 * refresh button and text so the user can retry through onClick. Otherwise it keeps the list,
 * hides the refresh controls and marks a trailing load-more placeholder as failed. It reads and
 * changes the fragment's items and views directly through the receiver's fragment field.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.view.View;

final class UpdateViewsRunnable implements Runnable {

    final ErrorReceiver receiver;

    UpdateViewsRunnable(ErrorReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {

        receiver.fragment.progressBar.setVisibility(View.GONE);

        if (receiver.fragment.progressBar != null) {
            receiver.fragment.progressBar.setVisibility(View.GONE);
        }

        // The remaining steps use views set in onCreateView; a non-null refreshButton is taken as
        // the sign they exist.
        if (receiver.fragment.refreshButton != null) {

            if (receiver.fragment.items.size() == 0) {

                receiver.fragment.fofText.setVisibility(View.GONE);

                receiver.fragment.listView.setVisibility(View.GONE);

                if (receiver.fragment.refreshButton != null) {
                    receiver.fragment.refreshButton
                            .setVisibility(View.VISIBLE);
                }

                receiver.fragment.refreshText.setVisibility(View.VISIBLE);

            } else {
                receiver.fragment.fofText.setVisibility(View.VISIBLE);

                receiver.fragment.refreshText.setVisibility(View.GONE);

                receiver.fragment.listView.setVisibility(View.VISIBLE);

                if (receiver.fragment.refreshButton != null) {
                    receiver.fragment.refreshButton.setVisibility(View.GONE);

                }

                // Name, country, number, key and uid all equal "LOADMORE" only on the placeholder
                // row that populateList appends.
                if (receiver.fragment.items
                        .get(receiver.fragment.items.size() - 1).getName()
                        .equals("LOADMORE")
                        && receiver.fragment.items
                                .get(receiver.fragment.items.size() - 1)
                                .getCountry().equals("LOADMORE")
                        && receiver.fragment.items
                                .get(receiver.fragment.items.size() - 1)
                                .getNumber().equals("LOADMORE")
                        && receiver.fragment.items
                                .get(receiver.fragment.items.size() - 1)
                                .getKey().equals("LOADMORE")
                        && receiver.fragment.items
                                .get(receiver.fragment.items.size() - 1)
                                .getUid().equals("LOADMORE")) {
                    // Votes 1 flags the placeholder as left after a failed load; ItemClickListener
                    // changes it to 2 on the next tap.
                    receiver.fragment.items.get(
                            receiver.fragment.items.size() - 1).setVotes(1);
                    receiver.fragment.listAdapter.notifyDataSetChanged();
                }

            }
        }
    }
}
