/*
 * Prepares a picked image for sending by writing two JPEG versions of it, each scaled to fit 612
 * wide by 816 high and turned upright from its EXIF orientation. doInBackground first calls
 * compressThumbnail, which also blurs the image and saves it at quality 20. That file is copied
 * into internal storage under fileName and then deleted. It then calls resizeAndSave, which saves
 * the unblurred image at quality 80 in the external sent folder and returns that path as the task
 * result. Both helpers use resolvePath to turn content Uris into file paths and newSentImagePath
 * to get fresh output paths.
 */
package com.tormeria.whozcallinggdirectory.chat;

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
import android.provider.MediaStore;
import android.util.Log;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageThumbnailTask extends AsyncTask<Void, Void, String> {
	/**
	 * Starting value of doInBackground's result, replaced by resizeAndSave's path before it
	 * returns.
	 */
	public static String failureMessage = "File_Image_Not_Created";
	/**
	 * Picked image, given as a Uri string or a path, and resolved by resolvePath.
	 */
	String sourceUri;
	/**
	 * Name for the internal copy of the blurred thumbnail; FileSendTask passes the message id.
	 */
	String fileName;
	boolean processed;

	@Override
	protected final String doInBackground(final Void... unused) {
		String returnVal = failureMessage;
		/* Create and save blurred, compressed thumbnail. */
		String blurFilePath = ImageThumbnailTask.compressThumbnail(sourceUri);
		File blurredFile = new File(blurFilePath);
		ChatImageLoader.copyFileToInternalStorage(
				ApplicationContext.getContext(), blurredFile, fileName);
		// Only the internal copy remains. Because the temporary file is deleted before
		// resizeAndSave asks for its own time-named path, a name reused within the same
		// millisecond cannot collide with it.
		blurredFile.delete();

		if (ChatActivity.isVisible()) {
			Log.i("imageThumb lenght", blurredFile.length() + "");
		}
		/* Create and save normal size and oriented image. */
		returnVal = ImageThumbnailTask.resizeAndSave(sourceUri);
		// FileSendTask reads this path through get() and stores it as the message's file path.
		return returnVal;
	}

	public ImageThumbnailTask(String sourceUri, String fileName) {
		this.sourceUri = sourceUri;
		this.fileName = fileName;
		processed = false;
	}

	/**
	 * Returns the path of a quality-80 JPEG scaled to fit 612x816 and rotated from its EXIF
	 * orientation.
	 */
	private static String resizeAndSave(String filePath1) {
		String filePath = ImageThumbnailTask.resolvePath(filePath1);
		final int REQUIRED_HEIGHT = 816;
		final int REQUIRED_WIDTH = 612;
		/*
		 * Decode image in bounds to check the image size.
		 */
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
		// pixels.
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		int imgHeight = options.outHeight;
		int imgWidth = options.outWidth;
		float aspectRatio = (float) imgWidth / imgHeight;
		// Only images past either limit are shrunk, keeping their ratio, compared against 612/816
		// = 0.75. For example, 1000x2000 (0.5) becomes 408x816, 4000x3000 becomes 612x459, and
		// 3000x4000 (exactly 0.75) becomes 612x816.
		if (imgHeight > REQUIRED_HEIGHT || imgWidth > REQUIRED_WIDTH) {
			if (aspectRatio < 0.75f) {

				imgWidth = (int) (imgWidth * (REQUIRED_HEIGHT / (float) imgHeight));
				imgHeight = REQUIRED_HEIGHT;

			} else if (aspectRatio > 0.75f) {
				imgHeight = (int) (imgHeight * (REQUIRED_WIDTH / (float) imgWidth));
				imgWidth = REQUIRED_WIDTH;

			} else {// same ratio as the target size
				imgHeight = REQUIRED_HEIGHT;
				imgWidth = REQUIRED_WIDTH;

			}
		}
		// The sample size is computed from the original bounds and the target size. The full
		// decode below then sets outWidth and outHeight to the sampled size.
		options.inSampleSize = ChatImageLoader.calculateInSampleSize(options,
				imgWidth, imgHeight);
		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[16 * 1024];

		try {
			bitmap = BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();

		}
		Bitmap outputBitmap = null;
		try {
			outputBitmap = Bitmap.createBitmap(imgWidth, imgHeight,
					Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();
		}

		// Scale factors from the decoded size to the target; for example, a 1000x750 decode drawn
		// into 612x459 gives 0.612 on both axes.
		float ratioX = imgWidth / (float) options.outWidth;
		float ratioY = imgHeight / (float) options.outHeight;
		float middleX = imgWidth / 2.0f;
		float middleY = imgHeight / 2.0f;

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

		// The bitmap is drawn centred on the output, and the matrix scales it about that centre,
		// so it fills the target size.
		Canvas canvas = new Canvas(outputBitmap);
		canvas.setMatrix(scaleMatrix);
		canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY
				- bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

		ExifInterface exif;
		try {
			exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					0);
			if (ChatActivity.isVisible()) {
				Log.d("EXIF", "Exif: " + orientation);
			}
			// EXIF orientations 6, 3 and 8 get 90, 180 and 270 degree turns. Any other value,
			// including the default 0 when the tag is missing, leaves the image as it is.
			Matrix matrix = new Matrix();
			if (orientation == 6) {
				matrix.postRotate(90);
				if (ChatActivity.isVisible()) {
					Log.d("EXIF", "Exif: " + orientation);
				}
			} else if (orientation == 3) {
				matrix.postRotate(180);
				if (ChatActivity.isVisible()) {
					Log.d("EXIF", "Exif: " + orientation);
				}
			} else if (orientation == 8) {
				matrix.postRotate(270);
				if (ChatActivity.isVisible()) {
					Log.d("EXIF", "Exif: " + orientation);
				}
			}
			// A 90 or 270 degree turn swaps the sides, so 612x459 becomes 459x612.
			outputBitmap = Bitmap.createBitmap(outputBitmap, 0, 0,
					outputBitmap.getWidth(), outputBitmap.getHeight(), matrix,
					true); // rotating bitmap
		} catch (IOException e) {
			// If the EXIF data cannot be read, the scaled but unrotated bitmap is saved.
			e.printStackTrace();
		}

		String saveFilePath = newSentImagePath();
		try {
			FileOutputStream fOutputStream = new FileOutputStream(saveFilePath);
			// Quality 80 here, against 20 for the blurred thumbnail.
			outputBitmap.compress(Bitmap.CompressFormat.JPEG,
					80, fOutputStream);
			fOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return saveFilePath;
	}

	/**
	 * Applies the same scaling and rotation as resizeAndSave, then blurs the result and saves it
	 * at JPEG quality 20; returns the path of that temporary file.
	 */
	private static String compressThumbnail(String filePath1) {

		String filePath = ImageThumbnailTask.resolvePath(filePath1);
		final int REQUIRED_HEIGHT = 816;
		final int REQUIRED_WIDTH = 612;
		/*
		 * Decode image in bounds to check the image size.
		 */
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		int imgHeight = options.outHeight;
		int imgWidth = options.outWidth;
		float aspectRatio = (float) imgWidth / imgHeight;
		if (imgHeight > REQUIRED_HEIGHT || imgWidth > REQUIRED_WIDTH) {
			if (aspectRatio < 0.75f) {

				imgWidth = (int) (imgWidth * (REQUIRED_HEIGHT / (float) imgHeight));
				imgHeight = REQUIRED_HEIGHT;

			} else if (aspectRatio > 0.75f) {
				imgHeight = (int) (imgHeight * (REQUIRED_WIDTH / (float) imgWidth));
				imgWidth = REQUIRED_WIDTH;

			} else {// same ratio as the target size
				imgHeight = REQUIRED_HEIGHT;
				imgWidth = REQUIRED_WIDTH;

			}
		}
		options.inSampleSize = ChatImageLoader.calculateInSampleSize(options,
				imgWidth, imgHeight);
		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[16 * 1024];

		try {
			bitmap = BitmapFactory.decodeFile(filePath, options);

		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();
		}
		Bitmap outputBitmap = null;
		try {
			outputBitmap = Bitmap.createBitmap(imgWidth, imgHeight,
					Bitmap.Config.ARGB_8888);

		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();
		}

		float ratioX = imgWidth / (float) options.outWidth;
		float ratioY = imgHeight / (float) options.outHeight;
		float middleX = imgWidth / 2.0f;
		float middleY = imgHeight / 2.0f;

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

		Canvas canvas = new Canvas(outputBitmap);
		canvas.setMatrix(scaleMatrix);
		canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY
				- bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

		ExifInterface exif;
		try {
			exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					0);
			if (ChatActivity.isVisible()) {
				Log.d("EXIF", "Exif: " + orientation);
			}
			Matrix matrix = new Matrix();
			if (orientation == 6) {
				matrix.postRotate(90);
				if (ChatActivity.isVisible()) {
					Log.d("EXIF", "Exif: " + orientation);
				}
			} else if (orientation == 3) {
				matrix.postRotate(180);
				if (ChatActivity.isVisible()) {
					Log.d("EXIF", "Exif: " + orientation);
				}
			} else if (orientation == 8) {
				matrix.postRotate(270);
				if (ChatActivity.isVisible()) {
					Log.d("EXIF", "Exif: " + orientation);
				}
			}
			outputBitmap = Bitmap.createBitmap(outputBitmap, 0, 0,
					outputBitmap.getWidth(), outputBitmap.getHeight(), matrix,
					true); // rotating bitmap
			// The blur runs inside the try, so when the EXIF read fails the thumbnail is also left
			// unblurred.
			outputBitmap = ChatImageLoader.fastBlur(outputBitmap);
		} catch (IOException e) {

			e.printStackTrace();
		}

		String saveFilePath = newSentImagePath();
		try {
			FileOutputStream fOutputStream = new FileOutputStream(saveFilePath);
			outputBitmap.compress(Bitmap.CompressFormat.JPEG,
					20, fOutputStream);
			fOutputStream.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return saveFilePath;
	}

	/**
	 * Uses the DATA column of the first row the resolver returns as the file path. When the
	 * resolver gives no cursor, the Uri's path part is used as it is.
	 */
	private static String resolvePath(String filePath) {
		Uri uri = Uri.parse(filePath);
		Cursor cursor = ApplicationContext.getContext().getContentResolver()
				.query(uri, null, null, null, null);
		if (cursor == null) {
			filePath = uri.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			filePath = cursor.getString(idx);
			cursor.close();
		}
		return filePath;
	}

	/**
	 * Creates the sent folder under external storage if it is missing, and names each file by the
	 * current time in milliseconds.
	 */
	private static String newSentImagePath() {
		File image = new File(Environment.getExternalStorageDirectory().getPath(),
				AppConstants.appFolderName + "/"
						+ AppConstants.imagesFolderName + "/" + "sent");
		if (!image.exists()) {
			image.mkdirs();
		}
		String m_curPath = image.getAbsolutePath() + "/"
				+ System.currentTimeMillis() + ".jpg";
		return m_curPath;
	}
}
