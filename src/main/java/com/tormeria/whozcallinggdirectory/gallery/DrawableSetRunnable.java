/*
 * Defers a call to the view's setImageDrawable. The drawable, matrix and both zoom values are
 * captured when built and passed on unchanged when run, so the call can be posted to run later.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

final class DrawableSetRunnable implements Runnable {
    final ImageViewTouchBase view;
    private final float zoomX;
    private final float zoomY;
    private final Matrix matrix;
    private final Drawable drawable;

    DrawableSetRunnable(ImageViewTouchBase view, Drawable drawable,
            Matrix suppMatrix, float zoomX, float zoomY) {
        this.view = view;
        this.drawable = drawable;
        this.matrix = suppMatrix;
        this.zoomX = zoomX;
        this.zoomY = zoomY;
    }

    public final void run() {
        view.setImageDrawable(drawable, matrix, zoomX, zoomY);
    }
}
