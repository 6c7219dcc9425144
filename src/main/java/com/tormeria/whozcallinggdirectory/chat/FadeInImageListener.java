/*
 * Fades in a place icon the first time each image URI finishes loading and shows later loads of
 * the same URI at once.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class FadeInImageListener extends SimpleImageLoadingListener {

	final PlaceInfoAdapter adapter;
	
	FadeInImageListener(PlaceInfoAdapter placeInfoAdapter) {
		this.adapter=placeInfoAdapter;
	}

	/**
	 * Grows by one entry per distinct URI and is searched linearly on each completed load.
	 */
	final List<String> displayedUrls = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap is neither animated nor recorded, so a later successful load of that URI
		// still fades in.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedUrls.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedUrls.add(imageUri);
			}
		}
	}
}
