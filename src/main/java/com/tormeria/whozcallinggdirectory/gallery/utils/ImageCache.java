/*
 * Two-level bitmap cache keyed by string: an in-memory LRU sized in bytes and a disk cache, each
 * switched on or off by its params. getInstance keeps one instance on the fragment from
 * RetainFragment. put writes to both levels, while getFromMemory and getFromDisk each read a
 * single level.
 */
package com.tormeria.whozcallinggdirectory.gallery.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import java.io.File;

public final class ImageCache {
    static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    private android.support.v4.util.LruCache<String, Bitmap> memoryCache;
    private DiskCache diskCache;

    private ImageCache(Context context, ImageCacheParams param) {
        final File diskCacheDir = DiskCache
                .getDiskCacheDir(context, param.diskCacheName);

        // With disk caching off, diskCache stays null and every disk step below is skipped; when
        // on, the cache is opened, given compress settings and optionally cleared.
        if (param.diskCacheEnabled) {
            diskCache = DiskCache.openCache(diskCacheDir, param.diskCacheSize);
            diskCache.setCompressParams(param.compressFormat, param.compressQuality);

            if (param.clearDiskCacheOnStart) {
                diskCache.clearCache();
            }
        }

        if (param.memoryCacheEnabled) {
            memoryCache = new BitmapMemoryCache(this, param.memoryCacheSize);
        }
    }

    public static ImageCache getInstance(FragmentActivity activity,
            ImageCacheParams param) {
        RetainFragment fragment = RetainFragment.getInstance(activity
                .getSupportFragmentManager());

        // Reuses the cache stored on the fragment, so once one exists the params of later calls
        // are ignored.
        ImageCache cache = (ImageCache)fragment.getData();
        if (cache == null) {
            cache = new ImageCache(activity, param);
            fragment.setData(cache);
        }
        return cache;
    }

    public final void put(String data, Bitmap bitmap) {
        if (data == null || bitmap == null)
            return;

        // Each level is written only when it lacks the key, so an existing entry is never
        // replaced.
        if (memoryCache != null && memoryCache.get(data) == null)
            memoryCache.put(data, bitmap);

        if (diskCache != null && !diskCache.containsKey(data))
            diskCache.put(data, bitmap);
    }

    public final Bitmap getFromMemory(String data) {
        if (memoryCache != null) {
            final Bitmap bitmap = (Bitmap)memoryCache.get(data);
            if (bitmap != null)
                return bitmap;
        }

        return null;
    }

    public final Bitmap getFromDisk(String data) {
        if (diskCache != null)
            return diskCache.get(data);
        
        return null;
    }
}
