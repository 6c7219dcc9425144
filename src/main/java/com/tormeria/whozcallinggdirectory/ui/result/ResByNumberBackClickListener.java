/*
 * Click listener for ResByNumberActivity; each click calls the activity's onBackPressed, giving
 * the on-screen back control the same effect as the system back key.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.view.View;

final class ResByNumberBackClickListener implements View.OnClickListener {
  final ResByNumberActivity resByNumberActivity;

  ResByNumberBackClickListener(ResByNumberActivity resByNumberActivity) {
    this.resByNumberActivity = resByNumberActivity;
  }

  @Override
  public final void onClick(View view) {
    this.resByNumberActivity.onBackPressed();
  }
}
