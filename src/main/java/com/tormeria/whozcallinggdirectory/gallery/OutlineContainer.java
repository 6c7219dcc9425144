package com.tormeria.whozcallinggdirectory.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * Frame around one pager page that draws an outline at the current alpha. FadeRunnable lowers
 * alpha from 1 to 0 over 500 ms after startTime and calls stop at the end.
 */
public class OutlineContainer extends FrameLayout {
    long startTime;
    float alpha = 0.0F;
    final Interpolator interpolator = new EaseOutCubicInterpolator(this);
    final Runnable fadeRunnable = new FadeRunnable(this);
    private final Paint outlinePaint = new Paint();

    public OutlineContainer(Context context) {
        super(context);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2.0F * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (alpha > 0.0F) {
            outlinePaint.setAlpha((int) (alpha * 255.0F));
            float inset = outlinePaint.getStrokeWidth() / 2.0F;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, outlinePaint);
        }
    }

    // ends the fade: no further frame is posted
    public final void stop() {
        removeCallbacks(fadeRunnable);
    }
}
