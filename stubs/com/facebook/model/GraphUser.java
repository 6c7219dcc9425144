/*
 * Stand-in for the Facebook SDK 3 GraphUser. Replaces the Facebook SDK, which the app's build does
 * not take from a registry. The signed-in user's profile fields that the app reads.
 */
package com.facebook.model;

public interface GraphUser extends GraphObject {

	String getId();

	String getName();

	String getLastName();

	String getBirthday();

	String getLink();

	GraphLocation getLocation();
}
