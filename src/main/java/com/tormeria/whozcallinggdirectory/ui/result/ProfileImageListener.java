/*
 * Image loader callback for the profile picture on the number result screen. Only the failure and
 * cancel paths act: they set the activity's loaded flag and choose a fallback image.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;

/**
 * Shows a profile picture. onLoadingFailed and onLoadingCancelled behave the same: mark the image as loaded, then show the
 * thumbnail or the default picture.
 */
final class ProfileImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final ResByNumberActivity activity;

    ProfileImageListener(ResByNumberActivity resByNumberActivity) {
        activity = resByNumberActivity;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * A successful load leaves the view to the image loader and does not set loaded.
     */
    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.loaded = true;
        // thumbUrl must not be null. The value "0" gets the bundled default picture over the image
        // background colour, and any other value is loaded as the fallback.
        if (activity.thumbUrl.equals("0")) {
            activity.userImage.setBackgroundColor(activity.getResources().getColor(R.color.image_bg_color));
            activity.userImage.setImageResource(R.drawable.profile_default_main);
        } else {
            // The fallback load uses the app-wide display options and listener rather than this
            // listener.
            activity.imageLoader.displayImage(activity.thumbUrl, activity.userImage, ApplicationContext.settings.getDisplayOptions(), ApplicationContext.settings.getImageLoadingListener());
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        activity.loaded = true;
        if (activity.thumbUrl.equals("0")) {
            activity.userImage.setBackgroundColor(activity.getResources().getColor(R.color.image_bg_color));
            activity.userImage.setImageResource(R.drawable.profile_default_main);
        } else {
            activity.imageLoader.displayImage(activity.thumbUrl, activity.userImage, ApplicationContext.settings.getDisplayOptions(), ApplicationContext.settings.getImageLoadingListener());
        }
    }
}
