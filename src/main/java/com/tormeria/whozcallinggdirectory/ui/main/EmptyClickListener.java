/*
 * A click listener for the invite-contacts screen whose onClick does nothing, so a view using it
 * takes clicks without acting on them.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final InviteContactsActivity activity;

    EmptyClickListener(InviteContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        
    }
    
}
