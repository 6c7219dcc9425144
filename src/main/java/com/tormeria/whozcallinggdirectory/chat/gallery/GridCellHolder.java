/*
 * Caches one grid cell's thumbnail, check and name views, plus the adapter that built it, for
 * reuse through the view tag.
 */
package com.tormeria.whozcallinggdirectory.chat.gallery;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder pattern.
 */
final class GridCellHolder {
protected ImageView thumbnail;
protected ImageView checkBox;
protected TextView nameView;
final GalleryGridAdapter adapter;

GridCellHolder(GalleryGridAdapter adapter) {
	this.adapter = adapter;
}
}
