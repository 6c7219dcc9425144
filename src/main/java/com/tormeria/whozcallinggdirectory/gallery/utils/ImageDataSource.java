/*
 * Maps a list position to the item that ImageLoader loads and uses as its cache key.
 */
package com.tormeria.whozcallinggdirectory.gallery.utils;

public abstract class ImageDataSource {
	
	 public abstract Object getItem (int  position);
}
