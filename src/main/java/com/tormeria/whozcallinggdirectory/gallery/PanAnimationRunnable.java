/*
 * Animates a pan of the view by a target distance over 300 ms. Each run scrolls by the change in
 * eased offset and reposts itself on the view's handler until time is up. At the end it pans by
 * the bitmap rect's left and top whenever either is not zero.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.graphics.RectF;

final class PanAnimationRunnable implements Runnable {
    final ImageViewTouchBase view;
    private final double durationMillis = 300.0D;
    private final long startTime;
    private final double targetX;
    private final double targetY;
    double lastX = 0.0D;
    /**
     * Offsets already applied; each run scrolls only the difference from these, so the steps add
     * up to the latest eased offset.
     */
    double lastY = 0.0D;

    PanAnimationRunnable(ImageViewTouchBase touchBase, long startTime,
            double targetDeltaX, double targetDeltaY) {
        view = touchBase;
        this.startTime = startTime;
        targetX = targetDeltaX;
        targetY = targetDeltaY;
    }

    public final void run() {
        long currentTime = System.currentTimeMillis();
        // Elapsed time is capped at 300 ms, so the last run eases at exactly the duration and ends
        // the loop.
        double currentMS = Math.min(durationMillis, currentTime - startTime);
        double deltaX = view.easing.easeOut(currentMS, targetX, durationMillis);
        double deltaY = view.easing.easeOut(currentMS, targetY, durationMillis);
        view.scrollBy(deltaX - lastX, deltaY - lastY);
        lastX = deltaX;
        lastY = deltaY;

        if (currentMS < durationMillis) {
            view.handler.post(this);
        } else {
            RectF centeredRect = view.getBitmapRect(view.suppMatrix);
            if (centeredRect.left != 0.0F || centeredRect.top != 0.0F)
                view.panBy(centeredRect.left, centeredRect.top);
        }
    }
}
