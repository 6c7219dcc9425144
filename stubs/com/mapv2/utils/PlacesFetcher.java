/*
 * Stand-in for the map helper library's PlacesFetcher (com.mapv2.utils). Replaces that library,
 * which no package registry serves. The nearby-places web service cannot be reached here, so every
 * search answers with status "OK" and no places; the caller's own-location entry is still offered.
 */
package com.mapv2.utils;

import java.util.ArrayList;

public class PlacesFetcher {

	public PlacesList fetchPlaces(double latitude, double longitude) {
		PlacesList list = new PlacesList();
		list.status = "OK";
		list.results = new ArrayList<Place>();
		return list;
	}
}
