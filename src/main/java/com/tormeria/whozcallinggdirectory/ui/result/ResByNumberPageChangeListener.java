/*
 * Reacts to page selection in ResByNumberActivity's ViewPager by comparing the index with
 * positions reported by the pager adapter. The third position acts as a trigger, not content.
 * Depending on chatStatus it moves back to the middle tab and starts a chat, or shows an offline
 * dialog.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.support.v4.view.ViewPager;

final class ResByNumberPageChangeListener implements ViewPager.OnPageChangeListener {
  final ResByNumberActivity resByNumberActivity;

  ResByNumberPageChangeListener(ResByNumberActivity resByNumberActivity) {
    this.resByNumberActivity = resByNumberActivity;
  }

  @Override
  public final void onPageSelected(int i) {
    // Index 2 always snaps the tab indicator to index 1 before the adapter comparisons run.
    if (i == 2) {
      this.resByNumberActivity.tabIndicator.setCurrentItem(1);
    }

    if (i == this.resByNumberActivity.pagerAdapter.getFirstPosition()) {
      new FofUserFragment(this.resByNumberActivity);
    } else if (i == this.resByNumberActivity.pagerAdapter.getSecondPosition()) {
      new ResultInfoFragment(this.resByNumberActivity);
    } else if (i == this.resByNumberActivity.pagerAdapter.getThirdPosition()) {
      // A chatStatus of "1" returns to tab 1 and starts the chat, and "2" shows the offline
      // dialog. Any other value does nothing beyond the index-2 snap above.
      if (this.resByNumberActivity.chatStatus.equals("1")) {
        this.resByNumberActivity.tabIndicator.setCurrentItem(1);
        this.resByNumberActivity.startChat();
      } else if (this.resByNumberActivity.chatStatus.equals("2")) {
        this.resByNumberActivity.showOfflineDialog();
      }

    }
  }

  @Override
  public final void onPageScrolled(int i, float v, int i1) {

  }

  @Override
  public final void onPageScrollStateChanged(int i) {

  }
}
