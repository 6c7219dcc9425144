package com.tormeria.whozcallinggdirectory.gallery.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmaps kept as files named "cache_" plus the encoded key in one folder. When the files pass
 * maxSize bytes, the least recently used ones are deleted.
 */
final class DiskCache {
	private static final String FILE_PREFIX = "cache_";

	private final File cacheDir;
	private final long maxSize;
	private long size = 0;
	private final Map<String, File> entries = new LinkedHashMap<String, File>(32, 0.75f, true);
	private Bitmap.CompressFormat compressFormat = ImageCache.COMPRESS_FORMAT;
	private int compressQuality = 70;

	private DiskCache(File cacheDir, long maxSize) {
		this.cacheDir = cacheDir;
		this.maxSize = maxSize;
	}

	/**
	 * Opens the folder, creating it if needed. Files already in it are counted in the size.
	 */
	public static DiskCache openCache(File cacheDir, long maxSize) {
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		DiskCache cache = new DiskCache(cacheDir, maxSize);
		File[] files = cacheDir.listFiles(new CacheFileFilter());
		if (files != null) {
			for (File file : files) {
				cache.entries.put(file.getName(), file);
				cache.size += file.length();
			}
		}
		return cache;
	}

	// a folder named uniqueName under the app's cache folder
	public static File getDiskCacheDir(Context context, String uniqueName) {
		return new File(context.getCacheDir(), uniqueName);
	}

	public final void setCompressParams(Bitmap.CompressFormat compressFormat, int quality) {
		this.compressFormat = compressFormat;
		this.compressQuality = quality;
	}

	public final synchronized void put(String key, Bitmap bitmap) {
		File file = fileFor(key);
		long oldLength = entries.containsKey(file.getName()) ? file.length() : 0;
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			if (bitmap.compress(compressFormat, compressQuality, out)) {
				out.flush();
				entries.put(file.getName(), file);
				size += file.length() - oldLength;
				trimToSize();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public final synchronized Bitmap get(String key) {
		File file = entries.get(fileFor(key).getName());
		if (file == null || !file.exists())
			return null;
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public final synchronized boolean containsKey(String key) {
		return entries.containsKey(fileFor(key).getName());
	}

	// deletes every cache file in the folder
	public final synchronized void clearCache() {
		File[] files = cacheDir.listFiles(new CacheFileFilter());
		if (files != null) {
			for (File file : files)
				file.delete();
		}
		entries.clear();
		size = 0;
	}

	private void trimToSize() {
		Iterator<Map.Entry<String, File>> iterator = entries.entrySet().iterator();
		while (size > maxSize && iterator.hasNext()) {
			File file = iterator.next().getValue();
			size -= file.length();
			file.delete();
			iterator.remove();
		}
	}

	private File fileFor(String key) {
		try {
			return new File(cacheDir, FILE_PREFIX + URLEncoder.encode(key, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return new File(cacheDir, FILE_PREFIX + key.hashCode());
		}
	}
}
