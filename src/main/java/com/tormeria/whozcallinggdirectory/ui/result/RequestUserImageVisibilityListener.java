/*
 * Reverses the thumbnail swap once a load completes: RequestUserActivity's full image becomes
 * visible and its thumbnail INVISIBLE. Started, failed and cancelled loads do nothing here.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Counterpart callback. Only onLoadingComplete does work: it shows the full image and hides
 * the thumbnail.
 */
final class RequestUserImageVisibilityListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
  final RequestUserActivity requestActivity;

  RequestUserImageVisibilityListener(RequestUserActivity requestActivity) {
    this.requestActivity = requestActivity;
  }

  @Override
  public final void onLoadingStarted(String imageUri, View view) {

  }

  @Override
  public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
    // Exceptions from the visibility calls are discarded silently, without printing.
    try {
      requestActivity.userImage.setVisibility(View.VISIBLE);
      requestActivity.userThumb.setVisibility(View.INVISIBLE);
    } catch (Exception e) {
    }
  }

  @Override
  public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
  }

  @Override
  public final void onLoadingCancelled(String imageUri, View view) {
  }
}
