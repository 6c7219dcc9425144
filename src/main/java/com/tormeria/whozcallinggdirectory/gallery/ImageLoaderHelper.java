package com.tormeria.whozcallinggdirectory.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.e_2;

public final class ImageLoaderHelper
{
	public static void initImageLoader()
	{
		// The application context lets this configuration outlive any activity. LIFO queueing
		// loads the most recently requested images first.
		com.nostra13.universalimageloader.core.h config= new com.nostra13.universalimageloader.core.j(ApplicationContext.getContext())
			.a()
			.b().a(new com.nostra13.universalimageloader.a.a.b.c())
			.a(QueueProcessingType.LIFO)
			.c();

		com.nostra13.universalimageloader.core.f.a().a(config);
	}

	public static d_2 createDisplayOptions()
	{
		// The same bg_no_photo drawable is passed to all three builder calls.
		e_2 builder= new e_2()
			.a(R.drawable.bg_no_photo)
			.b(R.drawable.bg_no_photo)
			.c(R.drawable.bg_no_photo);

		BitmapFactory.Options options= new BitmapFactory.Options();
		options.outWidth= 60;
		options.outHeight= 60;

		return  builder
			.a(options)
			.a()
			.b()
			.a(Bitmap.Config.RGB_565)
			.d();
	}
}
