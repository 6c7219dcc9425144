/*
 * Sends a click to the invite-contacts screen's onBackPressed, so a view can act like the system
 * back key.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final InviteContactsActivity activity;

    BackClickListener(InviteContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
    
}
