/*
 * Caches the photo, name and initials views of one favourite row, with the adapter that built it.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class FavoriteViewHolder {

	FavoriteViewHolder(FavoriteAdapter adapter) {
		owner = adapter;
	}

	final FavoriteAdapter owner;
	protected ImageView image;
	protected TextView nameView, imageNameView;


}
