/*
 * Caches the image, time, size-button and progress views of one inflated left image row, so
 * LeftImageRow can rebind a recycled view without repeating the findViewById calls.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;

import java.lang.ref.WeakReference;

final class LeftImageHolder {
    /**
     * The owning row, set when the holder is created.
     */
    final LeftImageRow row;

    /**
     * Each view is held through a WeakReference, whose get() yields null once the view is no
     * longer strongly reachable.
     */
    public WeakReference<TextView> buttonView;
    public WeakReference<ImageView> imageView;
    public WeakReference<AntroidProgressBar> progressView;

    public WeakReference<TextView> timeView;

    public LeftImageHolder(LeftImageRow this$0, View row) {
        this.row = this$0;
        this.imageView = new WeakReference<>((ImageView) row.findViewById(R.id.left_chat_image_image));
        this.timeView = new WeakReference<>((TextView) row.findViewById(R.id.left_chat_image_time));
        this.progressView = new WeakReference<>((AntroidProgressBar) row.findViewById(R.id.left_chat_image_progress));
        this.buttonView = new WeakReference<>((TextView) row.findViewById(R.id.left_chat_image_button));
    }
}
