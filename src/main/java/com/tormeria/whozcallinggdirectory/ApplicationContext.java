package com.tormeria.whozcallinggdirectory;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tormeria.whozcallinggdirectory.model.FadeInListener;

/**
 * The application class named in the manifest. It keeps the app-wide context, the shared image
 * loader settings and whether the chat screen is on top.
 */
public final class ApplicationContext extends Application {

	/** Set as soon as the base context is attached, so getContext() works for anything created before onCreate. */
	public static ApplicationContext instance;

	/** Image loader, display options and load listener shared by every screen. */
	public static final ImageSettings settings = new ImageSettings();

	/** True while the chat screen is visible; incoming messages then need no notification. */
	private static boolean visible;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
					.defaultDisplayImageOptions(settings.getDisplayOptions()).build();
			ImageLoader.getInstance().init(configuration);
		}
	}

	public static Context getContext() {
		return instance;
	}

	public static boolean isVisible() {
		return visible;
	}

	public static void markVisible() {
		visible = true;
	}

	public static void markHidden() {
		visible = false;
	}

	/**
	 * The Universal Image Loader state. Profile pictures use the display options, which keep no
	 * placeholder because every caller sets its own default picture; result rows and rounded
	 * thumbnails show their list's default picture while loading or on failure.
	 */
	public static final class ImageSettings {

		private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		private final DisplayImageOptions resultImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.profile_default_result_item)
				.showImageForEmptyUri(R.drawable.profile_default_result_item)
				.showImageOnFail(R.drawable.profile_default_result_item)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		private final DisplayImageOptions thumbnailOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.rounded_default_image)
				.showImageForEmptyUri(R.drawable.rounded_default_image)
				.showImageOnFail(R.drawable.rounded_default_image)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		/** Fades each picture in the first time its address is shown. */
		private final ImageLoadingListener imageLoadingListener = new FadeInListener();

		public ImageLoader getImageLoader() {
			return ImageLoader.getInstance();
		}

		public DisplayImageOptions getDisplayOptions() {
			return displayOptions;
		}

		public DisplayImageOptions getResultImageOptions() {
			return resultImageOptions;
		}

		public DisplayImageOptions getThumbnailOptions() {
			return thumbnailOptions;
		}

		public ImageLoadingListener getImageLoadingListener() {
			return imageLoadingListener;
		}
	}
}
