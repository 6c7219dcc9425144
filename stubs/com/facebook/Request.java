/*
 * Stand-in for the Facebook SDK 3 Request. Replaces the Facebook SDK, which the app's build does not
 * take from a registry. The Graph service is not reached here: a request is answered at once with
 * an error response and no user.
 */
package com.facebook;

import com.facebook.model.GraphUser;

import java.util.List;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private Request() {
	}

	public static void executeMeRequestAsync(Session session, GraphUserCallback callback) {
		callback.onCompleted(null, notSignedIn());
	}

	public static void executeMyFriendsRequestAsync(Session session, GraphUserListCallback callback) {
		callback.onCompleted(null, notSignedIn());
	}

	private static Response notSignedIn() {
		return new Response(null, new FacebookRequestError("Not signed in to Facebook"));
	}
}
