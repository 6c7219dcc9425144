/*
 * Handles pinch gestures for the zoom view. While its canScrollRight flag is set, it disables
 * pager paging and, after the first scale event, zooms around the gesture's focus to the current
 * scale times the scale factor.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.view.ScaleGestureDetector;

public final class ScaleListener extends
        ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ZoomImageView touchBase;
    protected boolean scaleStarted = false;

    public ScaleListener(ZoomImageView touchView) {
        touchBase = touchView;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float d = detector.getCurrentSpan() - detector.getPreviousSpan();
        float f = touchBase.getScale() * detector.getScaleFactor();
        if (touchBase.canScrollRight) {
            touchBase.pager.setPagingEnabled(false);
            // The first event with scaleStarted false only sets the flag, so zooming starts on a
            // later event; events with no span change are also skipped.
            if (scaleStarted && d != 0.0F) {
                touchBase.zooming = true;
                // Clamps between min zoom minus 0.1 and max zoom: with min 1.0 and max 3.0, a
                // product of 0.5 becomes 0.9 and 4.0 becomes 3.0.
                float scale = Math.min(touchBase.getMaxZoom(),
                        Math.max(f, touchBase.getMinZoom() - 0.1F));
                touchBase.zoomTo(scale, detector.getFocusX(),
                        detector.getFocusY());
                touchBase.scaleDirection = 1;
                touchBase.invalidate();
            } else {
                if (!scaleStarted)
                    scaleStarted = true;
            }
        }
        return true;
    }
}
