/*
 * Stand-in for the HockeyApp crash-report registration (obfuscated name b_2, as the app calls it).
 * Replaces the HockeyApp SDK, which no package registry serves. Registration is a no-op: no crash
 * report is kept or sent.
 */
package net.hockeyapp.android;

import android.app.Activity;

public class b_2 {

	/**
	 * Registers crash reporting for the given app id; here nothing is kept.
	 */
	public static void a(Activity activity, String appId, g listener) {
	}
}
