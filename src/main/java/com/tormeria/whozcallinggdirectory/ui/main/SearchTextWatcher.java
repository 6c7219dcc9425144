/*
 * Filters the invite-contacts adapter as the user types: each text change passes the whole current
 * text to the adapter's filter. The before and after callbacks do nothing.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final InviteContactsActivity activity;

    SearchTextWatcher(InviteContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        
        
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Android's Filter runs filtering asynchronously, so the list updates later.
        // activity.adapter must already be set, which InviteContactsLoader does.
        activity.adapter.getFilter().filter(charSequence);       
    }

    @Override
    public void afterTextChanged(Editable editable) {
        
    }
    
}
