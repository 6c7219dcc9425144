/*
 * Placeholder drawable that ImageLoader puts on an ImageView while a BitmapWorkerTask loads the
 * image. It holds that task weakly, so the view can tell which task owns it without keeping the
 * task alive.
 */
package com.tormeria.whozcallinggdirectory.gallery.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class AsyncDrawable extends BitmapDrawable  {
	private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

	public AsyncDrawable (Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
		super (res, bitmap);
		bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
	}

	public final BitmapWorkerTask getBitmapWorkerTask () {
		return bitmapWorkerTaskReference.get();
	}
}
