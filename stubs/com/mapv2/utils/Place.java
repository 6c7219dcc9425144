/*
 * Stand-in for the map helper library's Place (com.mapv2.utils). Replaces that library, which no
 * package registry serves. One nearby place: its name, vicinity, icon URL and position.
 */
package com.mapv2.utils;

public class Place {

	public static class Location {
		public double lat;
		public double lng;
	}

	public static class Geometry {
		public Location location;
	}

	public String name;
	public String vicinity;
	public String icon;
	public Geometry geometry;
}
