package com.tormeria.whozcallinggdirectory.gallery.utils;

import android.graphics.Bitmap;
import android.os.Build;

/**
 * Memory cache whose maxSize is counted in the bytes returned by sizeOf.
 */
final class BitmapMemoryCache extends android.support.v4.util.LruCache {
    final ImageCache owner;

    BitmapMemoryCache(ImageCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    // Size of a cached bitmap in bytes
    @Override
    protected final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        // getByteCount needs API 12. Earlier versions use rowBytes × height, for example 100 rows
        // of 400 bytes = 40000.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ? bitmap
                .getByteCount() : bitmap.getRowBytes() * bitmap.getHeight();

    }
}
