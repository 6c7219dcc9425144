package com.tormeria.whozcallinggdirectory.utilities;

import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Hands out the process-wide Universal Image Loader, configuring it on first use.
 */
public class ImageLoaderManager {
	private final ImageLoader imageLoader;

	public ImageLoaderManager(Context context) {
		imageLoader = ImageLoader.getInstance();
		synchronized (ImageLoaderManager.class) {
			if (!imageLoader.isInited())
				imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * The loader's memory cache; keys are image URIs with the decoded size appended.
	 */
	public MemoryCache getMemoryCache() {
		return imageLoader.getMemoryCache();
	}
}
