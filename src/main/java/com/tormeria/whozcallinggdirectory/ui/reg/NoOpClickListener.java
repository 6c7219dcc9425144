/*
 * Click listener for the profile screen whose onClick does nothing, so attaching it takes taps
 * without any effect.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class NoOpClickListener
        implements View.OnClickListener {
    final REGProfileActivity activity;

    NoOpClickListener(REGProfileActivity profileActivity) {
        activity = profileActivity;
    }

    public final void onClick(View view) {
    }
}
