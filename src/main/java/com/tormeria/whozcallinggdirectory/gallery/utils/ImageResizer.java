/*
 * Decodes bitmaps downsampled toward a square target size. Each decode first reads only the image
 * bounds, picks a sample size from them, then decodes again with that size. processBitmap treats
 * its data as a resource id.
 */
package com.tormeria.whozcallinggdirectory.gallery.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageResizer extends ImageLoader {
    protected int reqWidth, reqHeight;

    public ImageResizer(Context context, int imageSize) {
        super(context);
        setSize(imageSize);
    }

    public final void setSize(int size) {
        reqWidth = size;
        reqHeight = size;
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        // The data's string form must parse as an integer, or parseInt throws
        // NumberFormatException.
        final int resId = Integer.parseInt(String.valueOf(data));
        final Resources resources = context.getResources();
        final int reqWidth = this.reqWidth;
        final int reqHeight = this.reqHeight;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /**
     * Static synchronized, so all decodeFile calls share one class lock and run one at a time.
     */
    public static synchronized Bitmap decodeFile(final String imagePath,
            int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // For a 2000 x 1000 image with target 100, the wider side means the height is used:
        // round(1000 / 100) = 10. Then 2,000,000 / 100 = 20,000 does not exceed the cap 100 * 100
        // * 2, so 10 stands; an image within the target keeps 1.
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }

            final float totalPixels = width * height;

            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

}
