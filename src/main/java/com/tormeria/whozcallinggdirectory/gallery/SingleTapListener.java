package com.tormeria.whozcallinggdirectory.gallery;

/**
 * ZoomImageView keeps one listener set through setSingleTapListener. GalleryPagerAdapter gives
 * each page its own ItemTapListener.
 */
public interface SingleTapListener {
	/**
	 * Called when a single tap event is fired.
	 */
	public void onSingleTap();
}
