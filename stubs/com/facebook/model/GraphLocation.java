/*
 * Stand-in for the Facebook SDK 3 GraphLocation. Replaces the Facebook SDK, which the app's build
 * does not take from a registry. A user's location, of which the app reads the country.
 */
package com.facebook.model;

public interface GraphLocation extends GraphObject {

	String getCountry();
}
