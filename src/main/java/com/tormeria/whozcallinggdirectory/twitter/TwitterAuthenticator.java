package com.tormeria.whozcallinggdirectory.twitter;

import android.content.Context;
import android.net.Uri;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.DefaultOAuthProvider;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * Signs the user in to Twitter with OAuth: the request token is fetched off the calling thread,
 * the authorization page opens in a TwitterDialog, and the verifier from its callback URL is
 * exchanged for an access token that TwitterSessionStore keeps. Results go to the TwitterAuthCallback
 * through the handler, so it must be built on the UI thread.
 */
public final class TwitterAuthenticator {

	private final Context context;
	private final String consumerKey, consumerSecret;

	OAuthProvider oauth;
	OAuthConsumer requestToken;
	AccessToken accessToken;
	public Twitter twitter;
	TwitterSessionStore sessionStore;
	TwitterMessageHandler handler;
	TwitterAuthCallback callback;
	/**
	 * -1 while a sign-in runs; cancelAuthorization sets 0 so late thread results are dropped.
	 */
	int status = -1;

	public TwitterAuthenticator(Context context, String consumerKey, String consumerSecret) {
		this.context = context;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		oauth = new DefaultOAuthProvider("https://api.twitter.com/oauth/request_token",
				"https://api.twitter.com/oauth/access_token", "https://api.twitter.com/oauth/authorize");
		requestToken = new DefaultOAuthConsumer(consumerKey, consumerSecret);
		sessionStore = new TwitterSessionStore(context);
		handler = new TwitterMessageHandler(this);
		accessToken = sessionStore.loadToken();
		configureTwitter();
	}

	/**
	 * Builds a Twitter client for the current access token; without one it has no credentials.
	 */
	final void configureTwitter() {
		twitter = new TwitterFactory().getInstance();
		if (accessToken != null) {
			twitter.setOAuthConsumer(consumerKey, consumerSecret);
			twitter.setOAuthAccessToken(accessToken);
		}
	}

	public final boolean hasAccessToken() {
		return accessToken != null;
	}

	public final void setAuthCallback(TwitterAuthCallback callback) {
		this.callback = callback;
	}

	/**
	 * Starts a sign-in; the handler then opens the authorization page or reports the error.
	 */
	public final void authorize() {
		status = -1;
		new RequestTokenThread(this).start();
	}

	final void openAuthorizationPage(String url) {
		new TwitterDialog(context, url, new AuthenticatorCallback(this)).show();
	}

	/**
	 * Takes the oauth_verifier from the callback URL and exchanges it for the access token.
	 */
	final void handleCallbackUrl(String url) {
		String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
		new AccessTokenThread(this, verifier).start();
	}

	public final void cancelAuthorization() {
		status = 0;
	}

	public final void clearSession() {
		sessionStore.clearToken();
		accessToken = null;
		configureTwitter();
	}
}
