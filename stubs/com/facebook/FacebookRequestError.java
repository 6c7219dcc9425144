/*
 * Stand-in for the Facebook SDK 3 FacebookRequestError. Replaces the Facebook SDK, which the app's
 * build does not take from a registry. The error of a Graph request that could not be made.
 */
package com.facebook;

public final class FacebookRequestError {

	private final String errorMessage;

	FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
