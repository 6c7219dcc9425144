/*
 * Runs the second OAuth stage off the UI thread. It exchanges the verifier through the
 * authenticator, stores the resulting token with the user's name, and posts the outcome to the
 * authenticator's handler as a message with arg1 2.
 */
package com.tormeria.whozcallinggdirectory.twitter;

import twitter4j.User;
import twitter4j.auth.AccessToken;

final class AccessTokenThread extends Thread {
	final TwitterAuthenticator authenticator;
    private final String verifier;

	AccessTokenThread(TwitterAuthenticator authenticator, String verifier) {
		super();
		this.authenticator = authenticator;
		this.verifier = verifier;
	}

	@Override
	public final void run() {
		// Stays 1 (failure) unless every step up to saving the token succeeds.
		int what = 1;
		try {
			authenticator.oauth.retrieveAccessToken(authenticator.requestToken, verifier);
			authenticator.accessToken = new AccessToken(authenticator.requestToken.getToken(), authenticator.requestToken.getTokenSecret());
			authenticator.configureTwitter();
			
			User user = authenticator.twitter.verifyCredentials();
            authenticator.sessionStore.saveToken(authenticator.accessToken, user.getName());
            what = 0;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		authenticator.handler.sendMessage(authenticator.handler.obtainMessage(what, 2, 0));
	}
}
