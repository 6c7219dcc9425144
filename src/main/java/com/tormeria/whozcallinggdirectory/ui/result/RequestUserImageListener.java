/*
 * Swaps which of RequestUserActivity's two image views is visible as soon as a load begins. The
 * full image is made INVISIBLE, so it keeps its layout space, and the thumbnail is shown. Failed
 * or cancelled loads leave that state untouched here.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Image loader callback for RequestUserActivity. Only onLoadingStarted does work: it hides the
 * full image and shows the thumbnail.
 */
final class RequestUserImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
  final RequestUserActivity requestActivity;

  RequestUserImageListener(RequestUserActivity requestActivity) {
    this.requestActivity = requestActivity;
  }

  @Override
  public final void onLoadingStarted(String imageUri, View view) {
    // Any exception from the visibility calls is printed and swallowed rather than thrown back
    // into the image loader.
    try {
      this.requestActivity.userImage.setVisibility(View.INVISIBLE);
      this.requestActivity.userThumb.setVisibility(View.VISIBLE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onLoadingComplete(String s, View view, Bitmap bitmap) {

  }

  @Override
  public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {

  }

  @Override
  public final void onLoadingCancelled(String imageUri, View view) {

  }
}
