/*
 * Click handler that closes the profile activity by finishing it, which returns the user to the
 * screen below it.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class ProfileCloseClickListener
        implements View.OnClickListener {
    final REGProfileActivity activity;

    ProfileCloseClickListener(REGProfileActivity profileActivity) {
        activity = profileActivity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
