package com.tormeria.whozcallinggdirectory.utilities;

import android.content.Context;

/** Preference access under other names; the values live where AppUtilities keeps them. */
public final class PreferenceUtils {

	public static String getString(Context context, String key) {
		return AppUtilities.getPrefString(context, key);
	}

	/** The value comes before the key, as in AppUtilities.savePref. */
	public static void putString(Context context, String value, String key) {
		AppUtilities.savePref(context, value, key);
	}

	/** The country code of the user's number, sent as CODE with the friends-of-friends request. */
	public static String getUserToken(Context context, String number) {
		return AppUtilities.countryCodeOfNumber(context, number);
	}
}
