package com.tormeria.whozcallinggdirectory.utilities;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces by role, as the other screens use FontLoader: action bar titles and body text light,
 * buttons, labels and input fields regular.
 */
public final class FontUtils {

	public static Typeface getTitleTypeface(Context context) {
		return FontLoader.getLightFont(context);
	}

	public static Typeface getTextTypeface(Context context) {
		return FontLoader.getLightFont(context);
	}

	public static Typeface getButtonTypeface(Context context) {
		return FontLoader.getRegularFont(context);
	}

	public static Typeface getLabelTypeface(Context context) {
		return FontLoader.getRegularFont(context);
	}

	public static Typeface getInputTypeface(Context context) {
		return FontLoader.getRegularFont(context);
	}
}
