/*
 * Stand-in for Google Maps' BitmapDescriptorFactory. Replaces the Play Services maps library, which
 * no package registry serves.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
