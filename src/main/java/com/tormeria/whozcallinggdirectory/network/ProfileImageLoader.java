/*
 * Resolves an image reference to a file path, decodes a downsampled copy, redraws it into a bitmap
 * no wider than 612 and no taller than 816 pixels, and then rotates it to match the EXIF
 * orientation, all on an AsyncTask worker thread. The constructor stores the context in a static
 * field that buildScaledPhoto needs for its content resolver query, so an instance must exist
 * before that method runs. The finished bitmap reaches onPostExecute through the static
 * lastBitmap, while the task's string result is only the path from getProfilePicPath.
 * decodeThumbnail offers the same two-pass decoding, reading bounds first and then pixels, as a
 * public helper, sized through calculateInSampleSize.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import java.io.File;
import java.io.IOException;

public final class ProfileImageLoader extends AsyncTask<String, Void, String> {

	/**
	 * Holds the result of the latest buildScaledPhoto run; being static, it is shared by all
	 * instances, and onPostExecute shows whatever it holds at that moment.
	 */
	static Bitmap lastBitmap = null;
	ImageView imageView;

	private boolean enabled = true;
	/**
	 * Static, so each constructor call replaces it for every instance.
	 */
	static Context appContext;

	@Override
	protected final String doInBackground(String... params) {
		// Only the first parameter is used, as a URI string; the bitmap itself is left in
		// lastBitmap.
		return ProfileImageLoader.buildScaledPhoto(params[0]);
	}

	@Override
	protected final void onPostExecute(String result) {
		super.onPostExecute(result);

		if (imageView != null) {
			// Reads the static lastBitmap rather than result; a null left by a failed decode
			// clears the view.
			imageView.setImageBitmap(lastBitmap);
		}
	}

	public ProfileImageLoader(Context context, ImageView imageView) {
		ProfileImageLoader.appContext = context;
		this.imageView = imageView;
	}

	/**
	 * Always returns the profile picture path, whether or not decoding succeeds; on a failed
	 * decode lastBitmap is set to null.
	 */
	private static String buildScaledPhoto(String imageUrl) {
		String path = null;
		Uri selectedImage = Uri.parse(imageUrl);
		// A row with a DATA column gives the file path; a null cursor, an empty cursor or a
		// missing column falls back to the URI's own path component.
		Cursor cursor = appContext.getContentResolver().query(selectedImage,
				null, null, null, null);

		if (cursor == null) {
			// no cursor data, try other methods
			path = selectedImage.getPath();
		} else {
			if (cursor.moveToFirst()) {
				int idx = cursor.getColumnIndex(ImageColumns.DATA);
				if (idx >= 0) {
					path = cursor.getString(idx);
				}
			}
			cursor.close();
			if (path == null) {
				path = selectedImage.getPath();
			}
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int start_image_height = options.outHeight;
		int start_image_width = options.outWidth;

		// A source 2048 pixels or wider is sized as 816 by 612, whatever its real height.
		if (start_image_width >= 2048) {
			start_image_height = 612;
			start_image_width = 816;
		}

		// fall back to default dimensions when the bounds are unknown
		if (start_image_width == 0) {
			start_image_width = 612;
		}
		if (start_image_height == 0) {
			start_image_height = 816;
		}

		int dest_width = start_image_width;
		int dest_height = start_image_height;
		float aspect_ratio = ((float) dest_width / dest_height);

		// Keeps the aspect ratio inside 612 by 816: a 4000 by 3000 photo, already treated as 816
		// by 612 above, has ratio 1.33 above 0.75, so width becomes 612 and height 612/816*612 =
		// 459.
		if (dest_height > 816.0f || dest_width > 612.0f) {
			if (aspect_ratio < 0.75f) {
				dest_height = 816;
				dest_width = (int) ((float) dest_height / start_image_height
						* start_image_width);
			} else if (aspect_ratio > 0.75f) {
				dest_width = 612;
				dest_height = (int) ((float) dest_width / start_image_width
						* start_image_height);
			} else {
				dest_height = 816;
				dest_width = 612;
			}
		}

		if (options.outWidth == 3264)
			options.outHeight = 2448;

		// For that 4000 by 3000 photo against 612 by 459, both ratios round to 7 and the pixel cap
		// holds, so every seventh pixel is decoded.
		options.inSampleSize = calculateInSampleSize(options, dest_width,
				dest_height);

		// The second pass decodes real pixels; an OutOfMemoryError is caught and leaves rawbitmap
		// null.
		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[16 * 1024];

		Bitmap rawbitmap = null;
		try {
			rawbitmap = BitmapFactory.decodeFile(path, options);
		} catch (java.lang.OutOfMemoryError t) {
			t.printStackTrace();
		}
		if (rawbitmap == null) {
			lastBitmap = null;
			return getProfilePicPath();
		}

		try {
			lastBitmap = Bitmap.createBitmap(dest_width,
					dest_height, Bitmap.Config.ARGB_8888);
		} catch (java.lang.OutOfMemoryError t) {
			t.printStackTrace();
		}

		float cx = dest_width / 2.0f;
		float cy = dest_height / 2.0f;
		float fx = (float) dest_width / start_image_width;
		float fy = (float) dest_height / start_image_height;

		Matrix matrix = new Matrix();

		// Scales by destination over sizing dimensions around the canvas center, and the raw
		// bitmap is drawn centered on that same point.
		matrix.setScale(fx, fy, cx, cy);

		Canvas canvas = new Canvas(lastBitmap);

		canvas.setMatrix(matrix);

		float x0 = cx - rawbitmap.getWidth() / 2;
		float y0 = cy - rawbitmap.getHeight() / 2;

		canvas.drawBitmap(rawbitmap, x0, y0, new Paint(Paint.FILTER_BITMAP_FLAG));
		try {
			// Any orientation other than 90, 180 or 270 leaves matrixExif as identity, so the
			// createBitmap below copies without rotating; a 90 or 270 rotation swaps width and
			// height, and an IOException keeps the unrotated bitmap.
			ExifInterface exif = new ExifInterface(path);
			int exifOrientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			Log.d("EXIF", "Exif: " + exifOrientation);
			Matrix matrixExif = new Matrix();
			if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
				matrixExif.postRotate(90F);
				Log.d("EXIF", "Exif: " + exifOrientation);
			} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
				matrixExif.postRotate(180F);
				Log.d("EXIF", "Exif: " + exifOrientation);
			} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
				matrixExif.postRotate(270F);
				Log.d("EXIF", "Exif: " + exifOrientation);
			}
			lastBitmap = Bitmap.createBitmap(lastBitmap, 0, 0,
					lastBitmap.getWidth(), lastBitmap.getHeight(), matrixExif,
					true);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return getProfilePicPath();
	}

	/**
	 * Builds the path under the app and profile folders on external storage, creating the folders
	 * when absent, with the file named from the stored MO preference; nothing is written to the
	 * file here.
	 */
	public static String getProfilePicPath() {
		File gallery = new File(Environment.getExternalStorageDirectory()
				.getPath(), AppConstants.appFolderName + "/" + AppConstants.profileFolderName);
		if (!gallery.exists()) {
			gallery.mkdirs();
		}
		return gallery.getAbsolutePath()
				+ "/profile_pic_"
				+ AppUtilities.getPrefString(ApplicationContext.getContext(),
						"MO")
						+".jpg";
	}

	/**
	 * Converts density-independent units to pixels with the application's display metrics,
	 * truncating any fraction.
	 */
	private static int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				dp,
				ApplicationContext.getContext().getResources()
						.getDisplayMetrics());
	}

	/**
	 * Samples toward a 150 by 200 dp target; returns null when the file cannot be decoded.
	 */
	public static Bitmap decodeThumbnail(String imgPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);

		options.inSampleSize = calculateInSampleSize(options, dpToPx(150f),
				dpToPx(200f));
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inJustDecodeBounds = false;
		final Bitmap tempbitmap = BitmapFactory.decodeFile(imgPath, options);

		return tempbitmap;
	}

	/**
	 * Starts from the smaller of the rounded height and width ratios, then raises it until the
	 * sampled pixel count is at most twice the requested area: 1000 by 4000 against 300 by 400
	 * starts at 3 (ratios 3.33 and 10), 4,000,000/9 and /16 exceed the 240,000 cap, /25 gives
	 * 160,000, so 5. An image within the requested size gets 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			int halfHeight = Math.round((float) height / (float) reqHeight);
			int halfWidth = Math.round((float) width / (float) reqWidth);

			inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
		}

		float totalPixels = width * height;
		float totalReqPixelsCap = reqWidth * reqHeight * 2;
		while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
			inSampleSize++;
		}

		return inSampleSize;
	}

}
