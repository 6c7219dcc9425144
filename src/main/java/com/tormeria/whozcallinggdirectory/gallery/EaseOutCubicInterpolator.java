/*
 * Maps animation progress through the ease-out cubic 1 + (t - 1)^3. A t of 0 gives 0, 0.5 gives
 * 0.875 and 1 gives 1, so change is fast at first and slows near the end.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.view.animation.Interpolator;

final class EaseOutCubicInterpolator implements Interpolator {
    final OutlineContainer container;

    EaseOutCubicInterpolator(OutlineContainer container) {
        this.container = container;
    }

    public final float getInterpolation(float input) {
        return 1.0F + (input - 1.0F) * (input - 1.0F) * (input - 1.0F);
    }
}
