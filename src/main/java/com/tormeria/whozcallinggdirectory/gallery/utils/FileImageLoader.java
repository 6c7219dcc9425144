/*
 * Loads a bitmap from a file path, downsampled toward the square size given to the constructor,
 * and returns null when no file exists at that path.
 */
package com.tormeria.whozcallinggdirectory.gallery.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public final class FileImageLoader extends ImageResizer {
    public FileImageLoader(Context context, int imageSize) {
        super(context, imageSize);
    }

    @Override
    protected final Bitmap processBitmap(Object data) {
        String filename = String.valueOf(data);
        File file = new File(filename);
        Bitmap bitmap = null;

        if (file.exists())
            bitmap = decodeFile(file.toString(), reqWidth, reqHeight);
        
        return bitmap;
    }
}
