/*
 * Click listener that forwards each click to its ReportActivity's onBackPressed, so the on-screen
 * back control behaves like the system back key.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.view.View;

final class ReportBackClickListener implements View.OnClickListener {
  final ReportActivity reportActivity;

  ReportBackClickListener(ReportActivity reportActivity) {
    this.reportActivity = reportActivity;
  }

  @Override
  public final void onClick(View view) {
    reportActivity.onBackPressed();
  }
}
