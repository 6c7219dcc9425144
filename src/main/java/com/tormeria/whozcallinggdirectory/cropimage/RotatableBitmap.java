/*
 * Holds a bitmap and a rotation in degrees and works out the geometry for drawing it rotated.
 * getDisplayWidth and getDisplayHeight swap the bitmap's sides when the rotation is an odd
 * multiple of 90. getImageMatrix rotates the bitmap about its center and moves it into a box of
 * those display sizes. reset sets the rotation to 0. A bitmap must be set before the size methods
 * are used.
 */
package com.tormeria.whozcallinggdirectory.cropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class RotatableBitmap
{
    private Bitmap bitmap = null;
    private int rotation = 0;

    public final void reset()
    {
        this.rotation = 0;
    }

    public final int getRotation()
    {
        return this.rotation;
    }

    public final Bitmap getBitmap()
    {
        return this.bitmap;
    }

    public final void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public final Matrix getImageMatrix() {
        Matrix matrix = new Matrix();
        // At rotation 0 the identity matrix is returned without reading the bitmap.
        if (rotation != 0) {
          matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
          matrix.postRotate(rotation);
          int width = getDisplayWidth();
          int height = getDisplayHeight();
          // For a 400x300 bitmap at 90 degrees: a preTranslate of (-200, -150), the rotation, then
          // a translation of (150, 200), half of the swapped 300x400 display size.
          matrix.postTranslate(width / 2, height / 2);
        }
        return matrix;
    }

    private boolean isRotated() {
      // 90 gives 1 and 270 gives 3 (rotated); 180 gives 2 and 45 gives 0 (not); -90 gives -1,
      // which is also rotated.
      if (rotation / 90 % 2 != 0) {
        return true;
      }
      return false;
    }
  
    public final int getDisplayHeight() {
      if (isRotated()) {
        return this.bitmap.getWidth();
      }
      return this.bitmap.getHeight();
    }

  public final int getDisplayWidth()
  {
      if (isRotated()){
        return this.bitmap.getHeight();
      }
      return this. bitmap.getWidth();
  }
}
