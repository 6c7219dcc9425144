/*
 * Stand-in for the map helper library's PlaceInfo (com.mapv2.utils). Replaces that library, which
 * no package registry serves. A place as listed for the user: position, name, address and icon URL.
 */
package com.mapv2.utils;

public class PlaceInfo {

	public double latitude;
	public double longitude;
	public String name;
	public String address;
	public String iconUrl;

	public PlaceInfo(double latitude, double longitude, String name, String address, String iconUrl) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
		this.address = address;
		this.iconUrl = iconUrl;
	}
}
