/*
 * Base class for loading images into ImageViews by list position. loadImage turns a position into
 * an item through the data source and shows memory-cache hits at once. Otherwise it starts a
 * BitmapWorkerTask under an AsyncDrawable placeholder. Subclasses supply processBitmap, and
 * setDataSource must be called before loadImage. The cache, placeholder, fade and exitTasksEarly
 * fields are read directly by the tasks.
 */
package com.tormeria.whozcallinggdirectory.gallery.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tormeria.whozcallinggdirectory.R;

public abstract class ImageLoader{

	protected Context context;

	Bitmap placeholder;
	ImageCache cache;
	protected ImageDataSource dataSource;

	boolean fadeEnabled = true;
	boolean exitTasksEarly = false;

	protected ImageLoader (Context context) { 
		this.context = context;	
	}

	public final void loadImage (int position, ImageView imageView) {

		if (dataSource == null) {
			throw new NullPointerException ("Data not set, must call setAdapter() first.");
		}

		Object item = dataSource.getItem (position);
		Bitmap bitmap = null;
		
		// The key is String.valueOf(item), the same key BitmapWorkerTask uses for its disk lookup
		// and put.
		if(cache!=null)bitmap=cache.getFromMemory(String.valueOf(item));
		
		if (bitmap != null) {
			imageView.setImageBitmap (bitmap);
		} else {

			boolean executeTask = true;

			BitmapWorkerTask task = getWorkerTask (imageView);

			// a task already loading the same item is left running
			if (task != null) {
				Object taskData = task.data;
				if (taskData == null || !taskData.equals (item)) {
					task.cancel (true);
				} else {
					executeTask = false;
				}
			}

			if (executeTask) {
				final BitmapWorkerTask bitmapWorkerTask = new BitmapWorkerTask (this, imageView);
				// The AsyncDrawable is set before execute, so the task's ownership check finds
				// itself on the view.
				imageView.setImageDrawable (new AsyncDrawable (context.getResources(), placeholder, bitmapWorkerTask));
				bitmapWorkerTask.execute (item);
			}
		}
	}

	protected abstract Bitmap processBitmap (Object data);

	public final void loadPlaceholder() {
		placeholder = BitmapFactory.decodeResource (context.getResources(), R.drawable.empty_photo);
	}

	public final void setCache (ImageCache cache) {
		this.cache = cache;
	}

	public final void disableFadeIn () {
		fadeEnabled = false;
	}

	public final void setExitTasksEarly (boolean exit) {
		exitTasksEarly = exit;
	}

	/**
	 * Returns null for a null view, for a view showing anything other than an AsyncDrawable, or
	 * when the task has been garbage-collected.
	 */
	static BitmapWorkerTask getWorkerTask (ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				return ((AsyncDrawable)drawable).getBitmapWorkerTask();
			}
		}
		return null;
	}

	public final void setDataSource (ImageDataSource dataSource) {
		this.dataSource = dataSource;
	}
}
