// Backend replacement: part of the small local HTTP server that stands in for the app's own
// server, which can't be had. Reply encryption for the two upload endpoints (AES/ECB/PKCS5Padding,
// key = UTF-8 bytes of the phone's 16-character KEY, standard Base64 out) and the key derivations
// that mirror the app's AppUtilities.storeKey* for each registration path.
package backend;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class BackendCrypto {

	private BackendCrypto() {
	}

	public static String encrypt(String key, String plain) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException("cannot encrypt with key \"" + key + "\"", e);
		}
	}

	// Key derivations: each must give what the app stores in pref KEY on that path. AppUtilities
	// fits every source value to 16 characters the same way (fit below).

	/** VerifyPinCode success: AppUtilities.storeKeyPadded(pin). */
	public static String keyFromPin(String pin) {
		return fit(pin);
	}

	/** VerifyCallerID success: AppUtilities.storeKeyFromSubstring(callerId) ("+..." form). */
	public static String keyFromCallerId(String callerId) {
		return fit(callerId);
	}

	/** Captcha checks: AppUtilities.storeKeyFromValue(CAPTCHA or typed text). */
	public static String keyFromValue(String value) {
		return fit(value);
	}

	/** Registered number without captcha: AppUtilities.storeKeyFromPushId (pref pushId). */
	public static String keyFromPushId(String pushId) {
		return fit(pushId);
	}

	/** Right-pads with '0' or cuts to 16 characters. */
	static String fit(String value) {
		StringBuilder sb = new StringBuilder(value == null ? "" : value);
		while (sb.length() < 16) {
			sb.append('0');
		}
		return sb.substring(0, 16);
	}
}
