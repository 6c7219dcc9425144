package com.tormeria.whozcallinggdirectory.gallery.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One device image in the picker: its file path, a display name and the path of the file its size
 * is read from. Selection and orientation travel with it when parcelled.
 */
public final class MediaItem implements Parcelable {

	public static final Parcelable.Creator CREATOR = new MediaItemCreator();

	private String path;
	private String name;
	private String dataPath;
	private boolean selected;
	private int orientation;

	public MediaItem(String path, String name, String dataPath) {
		this.path = path;
		this.name = name;
		this.dataPath = dataPath;
	}

	public MediaItem(Parcel in) {
		path = in.readString();
		name = in.readString();
		dataPath = in.readString();
		selected = in.readInt() == 1;
		orientation = in.readInt();
	}

	public final String getPath() {
		return path;
	}

	public final String getName() {
		return name;
	}

	// size in bytes of the file on disk, 0 when it does not exist
	public final long getSize() {
		return new File(dataPath).length();
	}

	public final void select() {
		selected = true;
	}

	public final void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(path);
		out.writeString(name);
		out.writeString(dataPath);
		out.writeInt(selected ? 1 : 0);
		out.writeInt(orientation);
	}
}
