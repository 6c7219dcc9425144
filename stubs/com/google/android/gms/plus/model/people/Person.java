/*
 * Stand-in for Google+ Person. Replaces the Play Services plus library, which no package registry
 * serves. The signed-in person's name, id and image.
 */
package com.google.android.gms.plus.model.people;

public interface Person {

	public interface Image {
		String getUrl();
	}

	String getDisplayName();

	String getId();

	Image getImage();
}
