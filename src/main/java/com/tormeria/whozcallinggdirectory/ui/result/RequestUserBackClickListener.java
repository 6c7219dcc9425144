/*
 * Click listener for RequestUserActivity that calls the activity's onBackPressed, so tapping the
 * view acts like the system back key.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.view.View;

final class RequestUserBackClickListener implements View.OnClickListener {
  final RequestUserActivity requestActivity;

  RequestUserBackClickListener(RequestUserActivity requestActivity) {
    this.requestActivity = requestActivity;
  }

  @Override
  public final void onClick(View view) {
    this.requestActivity.onBackPressed();
  }
}
