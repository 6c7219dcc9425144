/*
 * Click handler that flips the contact share checkbox, so the view it is attached to toggles the
 * box.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class ContactToggleClickListener
        implements View.OnClickListener {
    final ShareContact_activity shareActivity;

    ContactToggleClickListener(ShareContact_activity activity) {
        shareActivity = activity;
    }

    /**
     * setChecked with a changed state also notifies any OnCheckedChangeListener on the box, so a
     * listener that saves the choice still fires.
     */
    public final void onClick(View view) {
        if (shareActivity.checkBox.isChecked()) {
            shareActivity.checkBox.setChecked(false);
        } else {
            shareActivity.checkBox.setChecked(true);
        }
    }
}
