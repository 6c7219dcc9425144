/*
 * Stand-in for the HockeyApp crash-report listener base class (obfuscated name g, as the app
 * extends it). Replaces the HockeyApp SDK, which no package registry serves. Holds only the
 * methods the app overrides; their defaults give no user id, no description and no flags.
 */
package net.hockeyapp.android;

public abstract class g {

	/** The user id sent with a crash report. */
	public String a() {
		return null;
	}

	public boolean b() {
		return false;
	}

	public boolean c() {
		return false;
	}

	/** The description sent with a crash report. */
	public String d() {
		return null;
	}
}
