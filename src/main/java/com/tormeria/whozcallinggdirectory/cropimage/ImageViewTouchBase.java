/*
 * Matrix-scaled ImageView base for showing a bitmap that may be rotated. The drawn transform
 * combines two matrices: supportMatrix, rebuilt on each layout to fit and center the bitmap, and
 * displayMatrix, the zoom and pan applied after it. onLayout records the view bounds, runs a
 * pending one-shot runnable, and then refits. The back key zooms a zoomed-in image out and
 * re-centers it. setImageBitmap stores the bitmap in a RotatableBitmap and resets its rotation.
 */
package com.tormeria.whozcallinggdirectory.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

abstract class ImageViewTouchBase extends ImageView
{
  protected Matrix supportMatrix;
  protected Matrix displayMatrix;
  private final Matrix resultMatrix;
  /**
   * Reused buffer for the nine entries of a 3x3 matrix, so reading the scale allocates nothing.
   */
  private final float[] matrixValues;
  float minScale;
  protected final RotatableBitmap bitmapHolder;
  private BitmapChangeListener bitmapChangeListener;
  int bottom;
  int left;
  int right;
  int top;
  int viewHeight;
  int viewWidth;
  protected Handler handler;
  private Runnable onLayoutRunnable;

  public ImageViewTouchBase(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.supportMatrix = new Matrix();
    this.displayMatrix = new Matrix();
    this.resultMatrix = new Matrix();
    this.matrixValues = new float[9];
    this.bitmapHolder = new RotatableBitmap();
    // A value of -1 marks a view that has not been laid out yet; onLayout sets the real sizes.
    this.viewWidth = -1;
    this.viewHeight = -1;
    this.handler = new Handler();
    this.onLayoutRunnable = null;
    // The MATRIX scale type is needed for setImageMatrix to control drawing.
    setScaleType(ImageView.ScaleType.MATRIX);
  }

  /**
   * Reads entry 0 (the x scale) of displayMatrix only, so the fit scale in supportMatrix does not
   * count: a fitted image that was never zoomed reads 1.
   */
  private float getScale() {
    displayMatrix.getValues(matrixValues);
    return matrixValues[0];
  }
  
  private Matrix getImageViewMatrix() {
    // Support is applied first and display after, so user zoom and pan act on the already fitted
    // image in view coordinates.
    resultMatrix.set(supportMatrix);
    resultMatrix.postConcat(displayMatrix);
    return resultMatrix;
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    this.left = left;
    this.right = right;
    this.top = top;
    this.bottom = bottom;
    this.viewWidth = (right - left);
    this.viewHeight = (bottom - top);
    Runnable runnable = this.onLayoutRunnable;
    if (runnable != null)
    {
      // The runnable is cleared before it runs, so it runs once even if it triggers another
      // layout.
      this.onLayoutRunnable = null;
      runnable.run();
    }
    if (this.bitmapHolder.getBitmap() != null)
    {
      RotatableBitmap rotatableBitmap = this.bitmapHolder;
      Matrix baseMatrix = this.supportMatrix;
      float width = getWidth();
      float height = getHeight();
      float bitmapWidth = rotatableBitmap.getDisplayWidth();
      float bitmapHeight = rotatableBitmap.getDisplayHeight();
      rotatableBitmap.getRotation();
      float widthScale = width / bitmapWidth;
      float heightScale = height / bitmapHeight;
      baseMatrix.reset();
      Matrix rotationMatrix = rotatableBitmap.getImageMatrix();
      // Fits the display size into the view, capped at 2x. A 540x480 bitmap in a 1080x1920 view
      // gives scales 2.0 and 4.0, so 2.0, and a translation of (0, 480) centers it. A 2160x1920
      // bitmap gives 0.5 and 1.0, so 0.5.
      float scale = Math.min(Math.min(widthScale, 2.0F), Math.min(heightScale, 2.0F));
      baseMatrix.postConcat(rotationMatrix);
      baseMatrix.postScale(scale, scale);
      baseMatrix.postTranslate((width - scale * bitmapWidth) / 2.0F, (height - scale * bitmapHeight) / 2.0F);
      setImageMatrix(getImageViewMatrix());
    }
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean result;
    // The back key zooms a zoomed-in image out again and re-centers it
    if (keyCode == 4 && getScale() > 1.0F)
    {
      float centerX = getWidth()/2.0F;
      float centerY = getHeight()/2.0F;
      // The target scale is the smaller of minScale and 1, divided by the current scale: at scale
      // 3 with minScale 1.5 the factor is 1/3, which brings it back to 1.
      float scaleFactor = (1.0F > minScale ? minScale : 1.0F)/getScale();
      this.displayMatrix.postScale(scaleFactor, scaleFactor, centerX, centerY);
      setImageMatrix(getImageViewMatrix());
      if (this.bitmapHolder.getBitmap() != null) {
        Matrix matrix = getImageViewMatrix();
        // Maps the bitmap bounds through the full matrix to find where the image now sits on
        // screen.
        RectF rect = new RectF(0.0F, 0.0F, bitmapHolder.getBitmap().getWidth(), bitmapHolder.getBitmap().getHeight());
        matrix.mapRect(rect);
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0.0F;
        int controlHeight = getHeight();
        float deltaY;
        // Vertically, an image shorter than the view is centered, and a taller one is shifted to
        // close a gap at the top or bottom. For example, a height of 800 in a 1920 view with top
        // 100 gives deltaY = 560 - 100 = 460.
        if (height < controlHeight)
          deltaY = (controlHeight - height) / 2.0F - rect.top;
        else if (rect.top > 0)
          deltaY = -rect.top;
        else if (rect.bottom < controlHeight)
          deltaY = getHeight() - rect.bottom;
        else
          deltaY = 0.0F;

        int controlWidth = getWidth();
        // Horizontally the same rule applies: center if narrower than the view, otherwise close a
        // gap at the left or right edge.
        if (width < controlWidth)
          deltaX = (controlWidth - width) / 2.0F - rect.left;
        else if (rect.left > 0.0F)
          deltaX = -rect.left;
        else if (rect.right < controlWidth)
          deltaX = controlWidth - rect.right;
        else
          deltaX = 0.0F;

        displayMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
      }
      result = true;
    } else{
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }
  
  public void setImageBitmap(Bitmap bitmap)
  {
    super.setImageBitmap(bitmap);
    Drawable drawable = getDrawable();
    if (drawable != null)
      drawable.setDither(true);
    Bitmap oldBitmap = this.bitmapHolder.getBitmap();
    this.bitmapHolder.setBitmap(bitmap);
    // Each new bitmap starts at rotation 0, so the next layout fits it unrotated.
    this.bitmapHolder.reset();
    if ((oldBitmap != null) && (oldBitmap != bitmap) && (this.bitmapChangeListener != null))
    {
      BitmapChangeListener listener = this.bitmapChangeListener;
    }
  }
}
