package com.tormeria.whozcallinggdirectory.gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures of one ZoomImageView: a confirmed single tap goes to its SingleTapListener, a double tap
 * zooms to the next step around the tap point, and one-finger scrolls and flings pan the image.
 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final ZoomImageView view;

    GestureListener(ZoomImageView view) {
        this.view = view;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (view.singleTapListener != null)
            view.singleTapListener.onSingleTap();
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        float scale = view.nextZoomScale(view.getScale(), view.getMaxZoom());
        scale = Math.min(view.getMaxZoom(), Math.max(scale, view.getMinZoom()));
        view.zoomTo(scale, e.getX(), e.getY(), 200.0F);
        view.invalidate();
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || e2 == null || e1.getPointerCount() > 1 || e2.getPointerCount() > 1
                || view.scaleDetector.isInProgress())
            return false;
        return view.scrollImage(distanceX, distanceY);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null || e1.getPointerCount() > 1 || e2.getPointerCount() > 1
                || view.scaleDetector.isInProgress())
            return false;
        return view.flingImage(e1, e2, velocityX, velocityY);
    }
}
