/*
 * Image-loader callback that runs a 500 ms fade on an ImageView the first time a given URI
 * finishes loading. Later loads of the same URI are shown without animation.
 */
package com.tormeria.whozcallinggdirectory.model;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class FadeInListener extends SimpleImageLoadingListener
{
	/**
	 * Static, so all listener instances share one record of URIs. This class only adds entries and
	 * never removes them.
	 */
	static final List<String> shownUris = Collections.synchronizedList(new LinkedList<String>());
	
	// Fades an image in only the first time its URI is displayed
	@Override
	public final void onLoadingComplete(String imageUri, View view,	Bitmap loadedImage)
	{
		// A null bitmap skips both the animation and recording the URI.
		if (loadedImage != null)
		{
			ImageView imageView = (ImageView) view;
			if (shownUris.contains(imageUri) ? false : true)
			{
				com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
				shownUris.add(imageUri);
			}
		}
	}
}
