/*
 * Fills the invite-contacts list. It takes the favorites from the contact manager, wraps them in a
 * new sticky-header adapter and attaches that adapter to the list view.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import com.tormeria.whozcallinggdirectory.adapters.StickyContactAdapter2;

final class InviteContactsLoader implements Runnable {
    final InviteContactsActivity activity;

    InviteContactsLoader(InviteContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This same list object becomes activity.contacts, which ContactItemClickListener later
        // indexes by row position.
        activity.contacts = activity.contactManager.getFavorites();
        activity.adapter = new StickyContactAdapter2(activity.activity, activity.contacts);
        // Sticky headers are set up before the new adapter is attached.
        activity.list.setDrawingListUnderStickyHeader(true);
        activity.list.setAreHeadersSticky(true);
        activity.list.setAdapter(activity.adapter);
    }
    
}
