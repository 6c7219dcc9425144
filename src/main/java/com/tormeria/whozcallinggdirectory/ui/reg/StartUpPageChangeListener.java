/*
 * Page change listener for the start-up pager that replaces the next and skip labels with the
 * accept button on the last page. On every other page it records the current index for
 * NextPageClickListener.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.support.v4.view.ViewPager;
import android.view.View;

final class StartUpPageChangeListener
        implements ViewPager.OnPageChangeListener {
    final StartUp_Activity activity;

    StartUpPageChangeListener(StartUp_Activity startUpActivity) {
        activity = startUpActivity;
    }

    public final void onPageSelected(int position) {
        // Only the last page shows the accept button
        if (position == -1 + activity.pagerAdapter.getCount()) {
            activity.nextLabel.setVisibility(View.GONE);
            activity.skipLabel.setVisibility(View.GONE);
            activity.acceptButton.setVisibility(View.VISIBLE);
            activity.acceptButton.setEnabled(true);
        } else {
            // pageIndex is not updated on the last page, so it keeps the most recent earlier
            // position.
            activity.pageIndex = position;
            activity.acceptButton.setVisibility(View.GONE);
            activity.nextLabel.setVisibility(View.VISIBLE);
            activity.skipLabel.setVisibility(View.VISIBLE);
        }
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageScrollStateChanged(int state) {
    }
}
