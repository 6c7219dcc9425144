/*
 * Loads one image off the UI thread for an ImageView. It tries the loader's disk cache first and
 * otherwise asks the loader to decode the item. A fresh decode is rotated by its EXIF orientation
 * and then stored in the cache. On the UI thread the result is shown only if the view's
 * AsyncDrawable still points to this task. ImageLoader creates the task and reads data to decide
 * whether a new request for the same view can reuse it.
 */
package com.tormeria.whozcallinggdirectory.gallery.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;

final class BitmapWorkerTask extends AsyncTask <Object, Void, Bitmap> {
	private final WeakReference<ImageView> imageViewReference;
	/**
	 * Set at the start of the background work; until then it is null, and ImageLoader then cancels
	 * the task rather than reuse it.
	 */
	Object data;

	final ImageLoader loader;

	@Override
	protected final Bitmap doInBackground (Object... params) {
		return decodeBitmap (params);
	}

	public BitmapWorkerTask (ImageLoader imageLoader, ImageView imageView) {
		loader = imageLoader;
		imageViewReference = new WeakReference<ImageView>(imageView);
	}

	// Decode image in background
	private Bitmap decodeBitmap(Object... params) {

		Bitmap bitmap = null;
		data = params [0];
		final String dataString = String.valueOf (data);
		
		// Each stage re-checks cancellation, that the view still belongs to this task, and
		// exitTasksEarly, so a recycled view or a paused loader skips the slow work.
		if (loader.cache != null && ! isCancelled() && getAttachedImageView() != null && ! loader.exitTasksEarly) {
			bitmap = loader.cache.getFromDisk (dataString);
		}
	

		// Process image if not cached. A bitmap from the disk cache was stored already rotated.
		final boolean fromDisk = bitmap != null;
		if(bitmap==null&& ! isCancelled() && getAttachedImageView() != null && ! loader.exitTasksEarly) {
			bitmap = loader.processBitmap (params [0]);
		}
		
		if (bitmap!=null && loader.cache != null){
			Matrix matrix = new Matrix();
			ExifInterface exif = null;
			try {
				// The item's string form is read as a file path for EXIF; if reading fails, the
				// orientation falls back to normal and the bitmap is kept as decoded.
				exif = new ExifInterface(dataString);
			} catch (IOException e) {
				e.printStackTrace();
			}
			int orientation = exif != null
					? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
					: ExifInterface.ORIENTATION_NORMAL;
			// Disk hits skip rotation because they were stored already rotated. For example, a
			// fresh decode tagged ROTATE_90 is turned 90 degrees, and that rotated copy is what
			// gets put.
			switch(fromDisk ? ExifInterface.ORIENTATION_NORMAL : orientation) {
			    case ExifInterface.ORIENTATION_ROTATE_90:
			    	matrix.postRotate(90f);
			    	bitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_180:
			    	matrix.postRotate(180f);
			    	bitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_270:
			    	matrix.postRotate(270f);
			    	bitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			        break;
			   }
			loader.cache.put (dataString, bitmap);
		}
		return bitmap;
	}

	// the image view, as long as it still belongs to this task
	private ImageView getAttachedImageView () {
		final ImageView imageView = imageViewReference.get();
		final BitmapWorkerTask bitmapWorkerTask = ImageLoader.getWorkerTask (imageView);

		// Identity check: once the view holds another AsyncDrawable or a plain bitmap, this task
		// no longer owns it and must not touch it.
		if (this == bitmapWorkerTask) {
			return imageView;
		}
		return null;
	}

	@Override
	protected final void onPostExecute (Bitmap bitmap) {

		if (isCancelled() || loader.exitTasksEarly) {
			bitmap = null;
		}

		final ImageView imageView = getAttachedImageView();
		if (bitmap != null && imageView != null) {
			if (loader.fadeEnabled) {
				final TransitionDrawable td = 
						new TransitionDrawable (new Drawable[]{
								new ColorDrawable (android.graphics.Color.TRANSPARENT),
								new BitmapDrawable (loader.context.getResources(), bitmap)
						});
				// The placeholder stays behind as the background while the bitmap fades in from
				// transparent over 200 ms.
				imageView.setBackgroundDrawable (
						new BitmapDrawable (loader.context.getResources(), loader.placeholder));
				imageView.setImageDrawable (td); 
				td.startTransition (200);
			} else {
				imageView.setImageBitmap (bitmap);
			}
		}
	}
}
