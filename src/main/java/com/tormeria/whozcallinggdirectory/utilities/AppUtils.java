package com.tormeria.whozcallinggdirectory.utilities;

import android.content.Context;

/** Preference and date helpers under other names; the work is done by AppUtilities. */
public final class AppUtils {

	public static String getPreference(Context context, String key) {
		return AppUtilities.getPrefString(context, key);
	}

	/** The date stored with search history rows. */
	public static String getCurrentDate() {
		return AppUtilities.currentDate();
	}
}
