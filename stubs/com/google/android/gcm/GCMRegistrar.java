/*
 * Stand-in for the GCM client helper library's GCMRegistrar. Replaces gcm.jar, which no package
 * registry serves. Push registration is a cloud service that is not reached here: register()
 * returns without a push id ever arriving, and never throws.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	/**
	 * Asks for a push registration for the given sender ids. No registration takes place, so no
	 * registration id is delivered to the app.
	 */
	public static void register(Context context, String... senderIds) {
	}
}
