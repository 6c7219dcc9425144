/*
 * Stores the access token and user name in private shared preferences and rebuilds the token from
 * them on later launches.
 */
package com.tormeria.whozcallinggdirectory.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.auth.AccessToken;

public final class TwitterSessionStore {
    private final SharedPreferences prefs;

    private final SharedPreferences.Editor editor;

    public TwitterSessionStore(Context context) {
        // Mode 0 is MODE_PRIVATE.
        prefs = context.getSharedPreferences("Twitter_Preferences", 0);
        // Save and clear both reuse this one editor, and each write ends with a synchronous commit
        // whose result is ignored.
        editor = prefs.edit();
    }

    public final void saveToken(final AccessToken accessToken, final String userName) {
        editor.putString("auth_key", accessToken.getToken());
        editor.putString("auth_secret_key", accessToken.getTokenSecret());
        editor.putString("", userName);
        editor.commit();
	}
	
	public final void clearToken() {
        // A null value removes the key, so loadToken returns null afterwards.
        editor.putString("auth_key", null);
        editor.putString("auth_secret_key", null);
        editor.putString("", null);
       editor.commit();
	}

	public final AccessToken loadToken() {
        String token = prefs.getString("auth_key", null);
        String tokenSecret = prefs.getString("auth_secret_key", null);
        AccessToken accessToken = null;
        // Both parts must be present; if either one is missing, the method returns null.
        if (token != null && tokenSecret != null) {
            accessToken = new AccessToken(token, tokenSecret);
        }
        return accessToken;
	}
}
