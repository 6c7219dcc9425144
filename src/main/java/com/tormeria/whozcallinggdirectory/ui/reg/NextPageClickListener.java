/*
 * Click handler that advances the start-up pager one page past the index kept by the page change
 * listener.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class NextPageClickListener
        implements View.OnClickListener {
    final StartUp_Activity activity;

    NextPageClickListener(StartUp_Activity startUpActivity) {
        activity = startUpActivity;
    }

    public final void onClick(View view) {
        // With pageIndex at 2, this selects item 3.
        activity.pager.setCurrentItem(1 + activity.pageIndex);
    }
}
