/*
 * Empty interface that only requires its implementers to be Parcelable.
 */
package com.tormeria.whozcallinggdirectory.cropimage;

import android.os.Parcelable;

public interface IImageList extends Parcelable
{
}
