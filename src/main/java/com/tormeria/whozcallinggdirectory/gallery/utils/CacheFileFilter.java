/*
 * Accepts only file names that start with "cache_", whatever the directory.
 */
package com.tormeria.whozcallinggdirectory.gallery.utils;

import java.io.File;
import java.io.FilenameFilter;

final class CacheFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith("cache_");
    }
}
