/*
 * Recreates AntroidProgressBar.SavedState objects from a Parcel through the constructor that takes
 * a byte marker, and builds typed arrays of them.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new AntroidProgressBar.SavedState(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AntroidProgressBar.SavedState[size];
    }
}
