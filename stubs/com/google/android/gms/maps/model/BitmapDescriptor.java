/*
 * Stand-in for Google Maps' BitmapDescriptor. Replaces the Play Services maps library, which no
 * package registry serves. Names the drawable resource of a marker icon.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
