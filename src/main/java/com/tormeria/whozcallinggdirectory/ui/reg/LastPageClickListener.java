/*
 * Click handler that jumps the start-up pager to its last page.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class LastPageClickListener
        implements View.OnClickListener {
    final StartUp_Activity activity;

    LastPageClickListener(StartUp_Activity startUpActivity) {
        activity = startUpActivity;
    }

    public final void onClick(View view) {
        // The index is the page count minus one, so with 4 pages it selects item 3.
        activity.pager.setCurrentItem(0 + (-1 + activity.pagerAdapter.getCount()));
    }
}
