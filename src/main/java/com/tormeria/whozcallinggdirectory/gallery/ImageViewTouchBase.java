package com.tormeria.whozcallinggdirectory.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Zoomable, pannable image. The drawable is drawn through baseMatrix, which places it in the view
 * by the display type, followed by suppMatrix, the user's zoom and pan. The scale is suppMatrix's,
 * so 1 is the image as first shown.
 */
public abstract class ImageViewTouchBase extends ImageView {

	public enum DisplayType {
		// the image keeps its own size, centered
		NONE,
		// the image is scaled to fit the view, centered
		FIT_TO_SCREEN
	}

	/**
	 * Cubic easing over duration d: the returned value moves from 0 at t = 0 to c at t = d.
	 */
	static final class Easing {
		final double easeOut(double t, double c, double d) {
			t = t / d - 1.0D;
			return c * (t * t * t + 1.0D);
		}

		final double easeInOut(double t, double c, double d) {
			t = t / (d / 2.0D);
			if (t < 1.0D)
				return c / 2.0D * t * t * t;
			t -= 2.0D;
			return c / 2.0D * (t * t * t + 2.0D);
		}
	}

	static final float DEFAULT_MIN_ZOOM = 1.0F;
	static final float DEFAULT_MAX_ZOOM = 3.0F;

	protected Easing easing = new Easing();
	protected Matrix baseMatrix = new Matrix();
	protected Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	protected Handler handler = new Handler();
	private Runnable layoutRunnable = null;
	private float minZoom = DEFAULT_MIN_ZOOM;
	private float maxZoom = DEFAULT_MAX_ZOOM;
	private DisplayType displayType = DisplayType.FIT_TO_SCREEN;
	protected boolean userScrolled = false;
	protected boolean zooming = false;

	public ImageViewTouchBase(Context context) {
		super(context);
		init(context, null, 0);
	}

	protected void init(Context context, AttributeSet attrs, int defStyle) {
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	public void setDisplayType(DisplayType type) {
		if (type != displayType) {
			displayType = type;
			requestLayout();
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		setImageDrawable(bitmap != null ? new PhotoBitmapDrawable(bitmap) : null, null, -1.0F, -1.0F);
	}

	@Override
	public void setImageResource(int resId) {
		setImageDrawable(getResources().getDrawable(resId));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		setImageDrawable(drawable, null, -1.0F, -1.0F);
	}

	/**
	 * Before the view has a size the call is kept and repeated on the first layout. A zoom limit
	 * below 0 means the default (1 and 3).
	 */
	public void setImageDrawable(Drawable drawable, Matrix initialMatrix, float minZoom, float maxZoom) {
		if (getWidth() <= 0) {
			layoutRunnable = new DrawableSetRunnable(this, drawable, initialMatrix, minZoom, maxZoom);
			return;
		}
		applyImageDrawable(drawable, initialMatrix, minZoom, maxZoom);
	}

	protected void applyImageDrawable(Drawable drawable, Matrix initialMatrix, float minZoom, float maxZoom) {
		super.setImageDrawable(drawable);
		this.minZoom = minZoom < 0.0F ? DEFAULT_MIN_ZOOM : minZoom;
		this.maxZoom = maxZoom < 0.0F ? DEFAULT_MAX_ZOOM : maxZoom;
		if (this.maxZoom < this.minZoom)
			this.maxZoom = this.minZoom;
		suppMatrix.reset();
		if (initialMatrix != null)
			suppMatrix.set(initialMatrix);
		updateBaseMatrix(drawable);
		setImageMatrix(getImageViewMatrix());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Runnable runnable = layoutRunnable;
		if (runnable != null) {
			layoutRunnable = null;
			runnable.run();
		} else if (getDrawable() != null) {
			updateBaseMatrix(getDrawable());
			setImageMatrix(getImageViewMatrix());
		}
	}

	private void updateBaseMatrix(Drawable drawable) {
		baseMatrix.reset();
		if (drawable == null)
			return;
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float width = drawable.getIntrinsicWidth();
		float height = drawable.getIntrinsicHeight();
		if (width <= 0 || height <= 0) {
			// drawables without a size (colours) fill the view
			drawable.setBounds(0, 0, (int) viewWidth, (int) viewHeight);
			return;
		}
		float scale = 1.0F;
		if (displayType == DisplayType.FIT_TO_SCREEN)
			scale = Math.min(viewWidth / width, viewHeight / height);
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((viewWidth - width * scale) / 2.0F, (viewHeight - height * scale) / 2.0F);
	}

	protected Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	public float getScale() {
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	public float getMinZoom() {
		return minZoom;
	}

	public float getMaxZoom() {
		return maxZoom;
	}

	// called after every zoom step with the new scale
	protected void onZoom(float scale) {
	}

	public void zoomTo(float scale) {
		zoomTo(scale, getWidth() / 2.0F, getHeight() / 2.0F);
	}

	/**
	 * Zooms around centerX/centerY, keeping the image in place at the edges; scales above the
	 * maximum zoom are lowered to it.
	 */
	public void zoomTo(float scale, float centerX, float centerY) {
		if (scale > maxZoom)
			scale = maxZoom;
		float deltaScale = scale / getScale();
		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		RectF shift = getBitmapRect(suppMatrix);
		suppMatrix.postTranslate(shift.left, shift.top);
		setImageMatrix(getImageViewMatrix());
		onZoom(getScale());
	}

	// animated zoom, ending with the image centered
	public void zoomTo(float scale, float centerX, float centerY, float durationMillis) {
		if (scale > maxZoom)
			scale = maxZoom;
		float oldScale = getScale();
		handler.post(new ZoomAnimationRunnable(this, durationMillis, System.currentTimeMillis(),
				scale - oldScale, oldScale, centerX, centerY));
	}

	/**
	 * The shift that brings the image drawn through supp back into place: left and top hold the x
	 * and y moves that center a side smaller than the view, or close a gap at an edge of a larger
	 * one. Both are 0 when nothing needs to move.
	 */
	protected RectF getBitmapRect(Matrix supp) {
		RectF shift = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
		Drawable drawable = getDrawable();
		if (drawable == null)
			return shift;
		Matrix matrix = new Matrix(baseMatrix);
		matrix.postConcat(supp);
		RectF rect = new RectF(0.0F, 0.0F, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(rect);
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if (rect.width() < viewWidth)
			shift.left = (viewWidth - rect.width()) / 2.0F - rect.left;
		else if (rect.left > 0.0F)
			shift.left = -rect.left;
		else if (rect.right < viewWidth)
			shift.left = viewWidth - rect.right;
		if (rect.height() < viewHeight)
			shift.top = (viewHeight - rect.height()) / 2.0F - rect.top;
		else if (rect.top > 0.0F)
			shift.top = -rect.top;
		else if (rect.bottom < viewHeight)
			shift.top = viewHeight - rect.bottom;
		return shift;
	}

	public void centerImage() {
		RectF shift = getBitmapRect(suppMatrix);
		if (shift.left != 0.0F || shift.top != 0.0F) {
			suppMatrix.postTranslate(shift.left, shift.top);
			setImageMatrix(getImageViewMatrix());
		}
	}

	/**
	 * Moves the image, then puts it back in place where the move took it past an edge.
	 */
	public void panBy(double dx, double dy) {
		suppMatrix.postTranslate((float) dx, (float) dy);
		RectF shift = getBitmapRect(suppMatrix);
		suppMatrix.postTranslate(shift.left, shift.top);
		setImageMatrix(getImageViewMatrix());
	}

	public void scrollBy(double dx, double dy) {
		panBy(dx, dy);
	}

	// pans by dx/dy over 300 ms
	public void panByAnimated(double dx, double dy) {
		handler.post(new PanAnimationRunnable(this, System.currentTimeMillis(), dx, dy));
	}
}
