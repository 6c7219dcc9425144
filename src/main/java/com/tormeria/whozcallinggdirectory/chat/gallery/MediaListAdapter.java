/*
 * Exposes a list of media items to ImageDataSource, answering getItem with each item's file path;
 * the list is kept as passed and the activity is only stored.
 */
package com.tormeria.whozcallinggdirectory.chat.gallery;

import com.tormeria.whozcallinggdirectory.gallery.utils.ImageDataSource;
import com.tormeria.whozcallinggdirectory.gallery.utils.MediaItem;

import java.util.List;

/**
 * Data source over the picked media items.
 */
final class MediaListAdapter extends ImageDataSource {
final ImagePickerActivity activity;
List<MediaItem> items;

public MediaListAdapter(ImagePickerActivity activity, List items) {
	super();
	this.activity = activity;
	this.items = items;
}

@Override
public Object getItem(int position) {
	// A position outside the list throws IndexOutOfBoundsException from List.get.
	return items.get(position).getPath();
}

}
