/*
 * Stand-in for the Vungle video-ad SDK's VunglePub. Replaces the Vungle SDK, which no package
 * registry serves. No ad is ever available or played, so the event listener is kept but never
 * called.
 */
package com.vungle.sdk;

import android.content.Context;

public final class VunglePub {

	/** Receives ad start, end and view progress events. */
	public interface EventListener {
		void onVungleAdStart();

		void onVungleAdEnd();

		void onVungleView(double watchedSeconds, double lengthSeconds);
	}

	private static EventListener eventListener;

	private VunglePub() {
	}

	public static void init(Context context, String appId) {
	}

	public static void setEventListener(EventListener listener) {
		eventListener = listener;
	}

	public static void onPause() {
	}

	public static void onResume() {
	}
}
