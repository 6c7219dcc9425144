/*
 * Animates a zoom about a fixed center over the given duration. Each run zooms to an eased value
 * plus zoomDelta and reposts itself on the view's handler. The final run reapplies the current
 * scale and centers the image.
 */
package com.tormeria.whozcallinggdirectory.gallery;

final class ZoomAnimationRunnable implements Runnable {
    final ImageViewTouchBase view;
    private final float durationMillis;
    private final long startTime;
    private final float startZoom;
    private final float zoomDelta;
    private final float centerX;
    private final float centerY;

    ZoomAnimationRunnable(ImageViewTouchBase view, float durationMillis,
            long startTime, float startZoom, float zoomDelta, float centerX,
            float centerY) {
        this.view = view;
        this.durationMillis = durationMillis;
        this.startTime = startTime;
        this.startZoom = startZoom;
        this.zoomDelta = zoomDelta;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public final void run() {
        // Elapsed time is capped at the duration, so the last run eases at exactly durationMillis
        // and stops reposting.
        float currentMS = Math.min(durationMillis, (float)(System.currentTimeMillis() - startTime));
        float f = (float)view.easing.easeInOut(currentMS, startZoom, durationMillis);
        view.zoomTo(f + zoomDelta, centerX, centerY);
        if (currentMS < durationMillis) {
            view.handler.post(this);
        } else {
            view.zoomTo(view.getScale());
            view.centerImage();
        }
    }
}
