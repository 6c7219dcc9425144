package com.tormeria.whozcallinggdirectory.utilities;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's four text weights: the platform's sans-serif faces, each created once.
 */
public final class FontLoader {

	private static Typeface regular;
	private static Typeface light;
	private static Typeface semibold;
	private static Typeface bold;

	public static Typeface getRegularFont(Context context) {
		if (regular == null)
			regular = Typeface.create("sans-serif", Typeface.NORMAL);
		return regular;
	}

	public static Typeface getLightFont(Context context) {
		if (light == null)
			light = Typeface.create("sans-serif-light", Typeface.NORMAL);
		return light;
	}

	public static Typeface getSemiboldFont(Context context) {
		if (semibold == null)
			semibold = Typeface.create("sans-serif-medium", Typeface.NORMAL);
		return semibold;
	}

	public static Typeface getBoldFont(Context context) {
		if (bold == null)
			bold = Typeface.create("sans-serif", Typeface.BOLD);
		return bold;
	}
}
