/*
 * Stand-in for the Facebook SDK 3 SessionState. Replaces the Facebook SDK, which the app's build
 * does not take from a registry. The states a stand-in session goes through.
 */
package com.facebook;

public enum SessionState {
	CREATED,
	CREATED_TOKEN_LOADED,
	OPENED,
	CLOSED_LOGIN_FAILED,
	CLOSED
}
