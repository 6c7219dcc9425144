/*
 * Passes dialog events back to the authenticator: callback URLs go to handleCallbackUrl, and any
 * error reaches the outer callback as a fixed message, dropping the WebView's own description.
 */
package com.tormeria.whozcallinggdirectory.twitter;

final class AuthenticatorCallback implements TwitterAuthCallback {
	final TwitterAuthenticator authenticator;

	AuthenticatorCallback(TwitterAuthenticator authenticator) {
		this.authenticator = authenticator;
	}

	@Override
	public final void onCallbackUrl(String url) {
		authenticator.handleCallbackUrl(url);
	}

	@Override
	public final void onError(String error) {
		authenticator.callback.onError("Failed opening authorization page");
	}
}
