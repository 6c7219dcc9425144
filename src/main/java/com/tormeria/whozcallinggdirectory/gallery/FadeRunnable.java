/*
 * Performs one fade-out step per run from time elapsed since the container's startTime. It reposts
 * the container's fadeRunnable every 16 ms, and at 500 ms it zeroes alpha and stops the container.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.view.animation.AnimationUtils;

final class FadeRunnable implements Runnable {
    final OutlineContainer container;

    FadeRunnable(OutlineContainer container) {
        this.container = container;
    }

    public final void run() {
        long currentMS = AnimationUtils.currentAnimationTimeMillis() - container.startTime;
        if (currentMS >= 500L) {
            container.alpha = 0.0F;
            container.invalidate();
            container.stop();
        } else {
            // The input falls from 1 to 0 over the fade, being 0.5 at 250 ms, and the container's
            // interpolator turns it into alpha.
            container.alpha = container.interpolator.getInterpolation(1.0F - currentMS / 500.0F);
            container.invalidate();
            container.postDelayed(container.fadeRunnable, 16L);
        }
    }
}
