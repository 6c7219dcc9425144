/*
 * Stand-in for the Facebook SDK 3 GraphObject. Replaces the Facebook SDK, which the app's build does
 * not take from a registry. A Graph API object's properties.
 */
package com.facebook.model;

import java.util.Map;

public interface GraphObject {

	Object getProperty(String propertyName);

	Map<String, Object> asMap();
}
