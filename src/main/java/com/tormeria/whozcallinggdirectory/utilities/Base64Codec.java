package com.tormeria.whozcallinggdirectory.utilities;

import android.util.Base64;

/** Decodes the Base64 captcha images the server sends. */
public final class Base64Codec {

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
