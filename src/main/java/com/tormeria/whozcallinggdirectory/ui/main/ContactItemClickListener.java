/*
 * Handles a tap on a row of the invite-contacts list by reading that contact's phone number and
 * opening the invite chooser for it.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;
import android.widget.AdapterView;

import com.tormeria.whozcallinggdirectory.model.KeyValue;

final class ContactItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final InviteContactsActivity activity;

    ContactItemClickListener(InviteContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped position is used directly as an index into activity.contacts, and each entry
        // is cast to KeyValue, whose value is the number.
        final String phoneNumber = ((KeyValue) activity.contacts.get(position)).getValue();
        InviteContactsActivity.showInviteChooser(activity, phoneNumber);
    }
    
}
