/*
 * Rebuilds each GridItem from a Parcel through its Parcel constructor and allocates typed GridItem
 * arrays during unparceling.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.os.Parcel;
import android.os.Parcelable;

final class GridItemCreator implements Parcelable.Creator
{
	@Override
	public Object createFromParcel(Parcel source)
	{
		return new GridItem(source);
	}

	@Override
	public Object[] newArray(int size)
	{
		return new GridItem[size];
	}
}
