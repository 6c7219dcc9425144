package com.tormeria.whozcallinggdirectory.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.util.Base64;
import android.widget.ImageView;

import com.tormeria.whozcallinggdirectory.ApplicationContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Images of the chat rows. Thumbnails and avatars live in the app's private files, one file per
 * key (a packet id or a jid); full images are decoded from their path in the background and kept
 * in a small memory cache.
 */
public final class ChatImageLoader
{
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8))
	{
		@Override
		protected int sizeOf(String key, Bitmap bitmap)
		{
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	/**
	 * Returns null when nothing is stored under the key or it cannot be decoded.
	 */
	public static Bitmap readBitmapFromInternalStorage(Context context, String key)
	{
		if (key == null)
			return null;
		InputStream in = null;
		try
		{
			in = context.openFileInput(key);
			return BitmapFactory.decodeStream(in);
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			close(in);
		}
	}

	public static void saveBitmapToInternalStorage(Context context, Bitmap bitmap, String key)
	{
		if (bitmap == null || key == null)
			return;
		OutputStream out = null;
		try
		{
			out = context.openFileOutput(key, Context.MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(out);
		}
	}

	public static void copyFileToInternalStorage(Context context, File file, String name)
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			in = new FileInputStream(file);
			out = context.openFileOutput(name, Context.MODE_PRIVATE);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0)
				out.write(buffer, 0, read);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(in);
			close(out);
		}
	}

	/**
	 * Stores a received Base64 JPEG thumbnail under the message id, where the row reads it.
	 */
	public static void preload(String base64Thumb, String messageId)
	{
		try
		{
			byte[] data = Base64.decode(base64Thumb, Base64.DEFAULT);
			saveBitmapToInternalStorage(ApplicationContext.getContext(),
					BitmapFactory.decodeByteArray(data, 0, data.length), messageId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The largest power of two that keeps the decoded image at least width by height.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height)
	{
		int inSampleSize = 1;
		if (options.outHeight > height || options.outWidth > width)
		{
			int halfHeight = options.outHeight / 2;
			int halfWidth = options.outWidth / 2;
			while (halfHeight / inSampleSize >= height && halfWidth / inSampleSize >= width)
				inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * A blurred copy: a box blur of radius 8, run twice across rows and columns.
	 */
	public static Bitmap fastBlur(Bitmap source)
	{
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 2; pass++)
		{
			boxBlur(pixels, w, h, 1, w, 8);
			boxBlur(pixels, h, w, w, 1, 8);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Blurs each of the lines lines of length pixels; step is the distance between neighbours in
	 * a line and lineStep between the starts of two lines.
	 */
	private static void boxBlur(int[] pixels, int length, int lines, int step, int lineStep, int radius)
	{
		int[] line = new int[length];
		for (int l = 0; l < lines; l++)
		{
			int start = l * lineStep;
			for (int i = 0; i < length; i++)
				line[i] = pixels[start + i * step];
			for (int i = 0; i < length; i++)
			{
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++)
				{
					int c = line[k];
					a += c >>> 24;
					r += (c >> 16) & 0xFF;
					g += (c >> 8) & 0xFF;
					b += c & 0xFF;
					n++;
				}
				pixels[start + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}

	/**
	 * Shows the image at path scaled to about targetWidth, with placeholder until it is decoded
	 * or when there is no file yet.
	 */
	public void displayImage(String path, ImageView view, Context context, Bitmap placeholder, int targetWidth)
	{
		if (view == null)
			return;
		view.setTag(path);
		Bitmap cached = path == null ? null : memoryCache.get(path);
		if (cached != null)
		{
			view.setImageBitmap(cached);
			return;
		}
		view.setImageBitmap(placeholder);
		if (path != null && new File(path).isFile())
			new DecodeTask(view, path, targetWidth).execute();
	}

	private static void close(java.io.Closeable c)
	{
		try
		{
			if (c != null)
				c.close();
		}
		catch (IOException e)
		{
		}
	}

	private static final class DecodeTask extends AsyncTask<Void, Void, Bitmap>
	{
		private final ImageView view;
		private final String path;
		private final int width;

		DecodeTask(ImageView view, String path, int width)
		{
			this.view = view;
			this.path = path;
			this.width = width;
		}

		@Override
		protected Bitmap doInBackground(Void... params)
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = calculateInSampleSize(options, width, width);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(path, options);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap)
		{
			if (bitmap == null)
				return;
			memoryCache.put(path, bitmap);
			// A recycled view may show another row by now.
			if (path.equals(view.getTag()))
				view.setImageBitmap(bitmap);
		}
	}
}
