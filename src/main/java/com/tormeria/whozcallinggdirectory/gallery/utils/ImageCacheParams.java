package com.tormeria.whozcallinggdirectory.gallery.utils;

import android.graphics.Bitmap;

/**
 * Settings for ImageCache. The defaults keep both levels on: 5 MB in memory and 10 MB on disk, as
 * JPEG at quality 70, in a cache folder named after the given name.
 */
public final class ImageCacheParams {
	public String diskCacheName;
	public int memoryCacheSize = 1024 * 1024 * 5;
	public int diskCacheSize = 1024 * 1024 * 10;
	public Bitmap.CompressFormat compressFormat = ImageCache.COMPRESS_FORMAT;
	public int compressQuality = 70;
	public boolean memoryCacheEnabled = true;
	public boolean diskCacheEnabled = true;
	public boolean clearDiskCacheOnStart = false;

	public ImageCacheParams(String diskCacheName) {
		this.diskCacheName = diskCacheName;
	}
}
