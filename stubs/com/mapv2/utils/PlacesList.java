/*
 * Stand-in for the map helper library's PlacesList (com.mapv2.utils). Replaces that library, which
 * no package registry serves. A nearby-places answer: its status and its places.
 */
package com.mapv2.utils;

import java.util.List;

public class PlacesList {

	public String status;
	public List<Place> results;
}
