/*
 * Broadcast receiver for ResByNumberActivity: an EMPTY_FOF action clears the activity's firstLoad
 * flag, and every other action is ignored.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ResByNumberReceiver extends BroadcastReceiver {
  final ResByNumberActivity resByNumberActivity;

  ResByNumberReceiver(ResByNumberActivity resByNumberActivity) {
    this.resByNumberActivity = resByNumberActivity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("EMPTY_FOF")) {
      this.resByNumberActivity.firstLoad = false;
    }
  }
}
