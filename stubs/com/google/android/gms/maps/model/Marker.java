/*
 * Stand-in for Google Maps' Marker. Replaces the Play Services maps library, which no package
 * registry serves. A marker added to the map, made from its options.
 */
package com.google.android.gms.maps.model;

public final class Marker {

	final LatLng position;
	final String title;
	final BitmapDescriptor icon;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		icon = options.icon;
	}
}
