/*
 * Drawable that paints one bitmap at its natural size from the canvas origin, with dithering and
 * bitmap filtering. It reports the bitmap's pixel size as both its intrinsic and its minimum size,
 * and a null bitmap gives a 0x0 drawable that draws nothing.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class PhotoBitmapDrawable extends Drawable
{
	protected Bitmap bitmap;
	protected Paint paint;
	protected int width;
	protected int height;

	public PhotoBitmapDrawable(Bitmap bitmap)
	{
		this.bitmap = bitmap;

		// Size is captured once here, so it does not track later changes to the bitmap.
		if (this.bitmap != null)
		{
			this.width = this.bitmap.getWidth();
			this.height = this.bitmap.getHeight();
		}
		else
		{
			this.width = 0;
			this.height = 0;
		}

		this.paint = new Paint();
		this.paint.setDither(true);
		this.paint.setFilterBitmap(true);
	}

	@Override
	public void draw(Canvas canvas)
	{
		// A recycled bitmap is skipped because Canvas throws when drawing one. Bounds are ignored,
		// so the image is never scaled to fit them.
		if (this.bitmap != null && !this.bitmap.isRecycled())
		{
			canvas.drawBitmap(this.bitmap, 0, 0, this.paint);
		}
	}

	@Override
	public int getOpacity()
	{
		// Always reported as translucent, whatever the bitmap's own pixels are.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha)
	{
		this.paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
		this.paint.setColorFilter(cf);
	}

	@Override
	public int getIntrinsicWidth()
	{
		return this.width;
	}

	@Override
	public int getIntrinsicHeight()
	{
		return this.height;
	}

	@Override
	public int getMinimumWidth()
	{
		return this.width;
	}

	@Override
	public int getMinimumHeight()
	{
		return this.height;
	}
}
