/*
 * Runs a 500 ms fade-in on an image view the first time each URI finishes loading. It records each
 * URI so later loads of the same image show at once, without a fade.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class FadeInImageListener extends
        com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final GalleryAdapter adapter;
    /**
     * Wrapped as a synchronized list so each contains and add runs under the list's lock. Entries
     * are never removed, and contains scans the list linearly.
     */
    List<String> loadedUris = Collections
            .synchronizedList(new LinkedList<String>());

    public FadeInImageListener(GalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
        // A null bitmap is skipped without recording its URI, so a later non-null load of that URI
        // still fades in; the view must be an ImageView.
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean isFirstDisplay = !loadedUris.contains(imageUri);
            if (isFirstDisplay) {
                com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
                        .animate(imageView, 500);
                loadedUris.add(imageUri);
            }
        }
    }
}
