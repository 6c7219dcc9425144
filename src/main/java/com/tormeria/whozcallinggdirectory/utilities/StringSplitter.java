package com.tormeria.whozcallinggdirectory.utilities;

import java.util.regex.Pattern;

/** Splits text on a literal delimiter (not a regular expression), keeping empty parts. */
public final class StringSplitter {

	public static String[] split(String text, String delimiter) {
		return text.split(Pattern.quote(delimiter), -1);
	}
}
