/*
 * Parcelable creator that rebuilds a MessageObject through its Parcel constructor and allocates
 * MessageObject arrays.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageObjectCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return new MessageObject(in);
	}

	@Override
	public Object[] newArray(int size) {
		return new MessageObject[size];
	}
}
