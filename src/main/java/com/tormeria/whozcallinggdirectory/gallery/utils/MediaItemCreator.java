/*
 * Parcelable creator that rebuilds MediaItem objects from a Parcel and allocates MediaItem arrays.
 */
package com.tormeria.whozcallinggdirectory.gallery.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaItemCreator implements Parcelable.Creator  {
	
	@Override
	public MediaItem createFromParcel(Parcel in) {
		return new MediaItem(in);
	}

	@Override
	public MediaItem[] newArray(int size) {
		return new MediaItem[size];
	}
}
