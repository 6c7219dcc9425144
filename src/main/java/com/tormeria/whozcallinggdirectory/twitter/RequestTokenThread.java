/*
 * Fetches a request token off the UI thread and posts the authorization URL to the handler with
 * arg1 1, using what 0 on success or what 1 on failure.
 */
package com.tormeria.whozcallinggdirectory.twitter;

final class RequestTokenThread extends Thread {
	final TwitterAuthenticator authenticator;

	RequestTokenThread(TwitterAuthenticator authenticator) {
		super();
		this.authenticator = authenticator;
	}

	@Override
	public final void run() {
		String url = "";
		int what = 0;
		try {
			url = authenticator.oauth.retrieveRequestToken(authenticator.requestToken, "twitterapp://connect");
		} catch (Exception ex) {
			ex.printStackTrace();
			what = 1;
		}
		authenticator.handler.sendMessage(authenticator.handler.obtainMessage(what, 1, 0, url));
	}
}
