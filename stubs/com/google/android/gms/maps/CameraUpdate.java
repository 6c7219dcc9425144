/*
 * Stand-in for Google Maps' CameraUpdate. Replaces the Play Services maps library, which no package
 * registry serves. The camera target and zoom to move to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
