package com.tormeria.whozcallinggdirectory.chat.gallery;

import android.widget.ImageView;

/**
 * Holds a row's image view and the adapter that created it.
 */
final class ViewHolder {
		public ImageView imageView;
		final ImageListAdapter owner;
		ViewHolder(final ImageListAdapter owner) {
			super();
			this.owner = owner;
		}
}
