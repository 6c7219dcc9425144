/*
 * Click handler that closes the rooted-device screen by finishing its activity, with no other
 * cleanup.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class RootedCloseClickListener
        implements View.OnClickListener {
    final RootedActivity activity;

    RootedCloseClickListener(RootedActivity rootedActivity) {
        activity = rootedActivity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
