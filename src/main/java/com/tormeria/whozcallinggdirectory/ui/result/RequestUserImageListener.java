package com.tormeria.whozcallinggdirectory.ui.result;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image loader callback for RequestUserActivity. Only the no-argument a() does work: it hides the
 * full image and shows the thumbnail.
 */
final class RequestUserImageListener implements com.nostra13.universalimageloader.core.d.a_2 {
  final RequestUserActivity requestActivity;

  RequestUserImageListener(RequestUserActivity requestActivity) {
    this.requestActivity = requestActivity;
  }

  @Override
  public final void a() {
    try {
      this.requestActivity.userImage.setVisibility(View.INVISIBLE);
      this.requestActivity.userThumb.setVisibility(View.VISIBLE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void a(String s, View view, Bitmap bitmap) {

  }

  @Override
  public final void b() {

  }

  @Override
  public final void c() {

  }
}
