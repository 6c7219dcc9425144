/*
 * Receives the OAuth callback URL, or an error message, from the flow.
 */
package com.tormeria.whozcallinggdirectory.twitter;

public interface TwitterAuthCallback {
	public void onCallbackUrl(String url);
    public void onError(String error);
}
