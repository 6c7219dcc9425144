/*
 * Sets up the shared image loader and the display options the gallery uses for each image request.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class ImageLoaderHelper
{
	public static void initImageLoader()
	{
		// Loader threads run at NORM_PRIORITY - 2, which is 3. The memory cache keeps a single
		// size per image, disk cache files are named by MD5 hash, and LIFO order loads the most
		// recently requested image first.
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config= new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(ApplicationContext.getContext())
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
	}

	public static DisplayImageOptions createDisplayOptions()
	{
		// bg_no_photo is shown for an empty or null URI, while the image loads, and when loading
		// fails.
		DisplayImageOptions.Builder builder= new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.bg_no_photo)
			.showStubImage(R.drawable.bg_no_photo)
			.showImageOnFail(R.drawable.bg_no_photo);

		BitmapFactory.Options options= new BitmapFactory.Options();
		options.outWidth= 60;
		options.outHeight= 60;

		// RGB_565 stores 2 bytes per pixel instead of 4, which halves bitmap memory at the cost of
		// alpha. Results are cached both in memory and on disk.
		return  builder
			.decodingOptions(options)
			.cacheInMemory()
			.cacheOnDisc()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}
}
