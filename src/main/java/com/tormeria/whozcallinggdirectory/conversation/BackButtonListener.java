/*
 * Click listener that turns a tap on the back button into the forward activity's onBackPressed, so
 * it acts like the system back key.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.view.View;

/**
 * 
 * OnClickListener on back button
 */
final class BackButtonListener implements View.OnClickListener {
    final ForwardActivity activity;

    BackButtonListener(ForwardActivity forwardActivity) {
        this.activity = forwardActivity;
    }

    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
