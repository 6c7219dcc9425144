package com.tormeria.whozcallinggdirectory.ui.result;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Counterpart callback. Only the three-argument a() does work: it shows the full image and hides
 * the thumbnail.
 */
final class RequestUserImageVisibilityListener implements com.nostra13.universalimageloader.core.d.a_2 {
  final RequestUserActivity requestActivity;

  RequestUserImageVisibilityListener(RequestUserActivity requestActivity) {
    this.requestActivity = requestActivity;
  }

  @Override
  public final void a() {

  }

  @Override
  public final void a(String s, View view, Bitmap bitmap) {
    try {
      requestActivity.userImage.setVisibility(View.VISIBLE);
      requestActivity.userThumb.setVisibility(View.INVISIBLE);
    } catch (Exception e) {
    }
  }

  @Override
  public final void b() {
  }

  @Override
  public final void c() {
  }
}
