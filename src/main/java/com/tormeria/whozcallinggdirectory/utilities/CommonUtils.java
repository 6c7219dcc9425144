package com.tormeria.whozcallinggdirectory.utilities;

import android.content.Context;

/** Number, contact and preference helpers under other names; the work is done by AppUtilities. */
public final class CommonUtils {

	/** The number in the app's canonical form, "+" and country code first. */
	public static String formatNumber(Context context, String number) {
		return AppUtilities.normalizeNumber(context, number);
	}

	/** The phone-book name of the number, or "" when it is not a contact. */
	public static String getContactName(String number, Context context) {
		return AppUtilities.lookupContactName(number, context);
	}

	public static String getPreference(Context context, String key) {
		return AppUtilities.getPrefString(context, key);
	}
}
