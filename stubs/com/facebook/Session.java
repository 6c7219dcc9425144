/*
 * Stand-in for the Facebook SDK 3 Session. Replaces the Facebook SDK, which the app's build does not
 * take from a registry. Facebook sign-in is a cloud service that is not reached here: a session is
 * created without a cached token and never opens; opening it ends in CLOSED_LOGIN_FAILED, reported
 * to its callbacks.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class OpenRequest {

		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * Makes a new active session and tries to open it; the callback hears that the login failed.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public final SessionState getState() {
		return state;
	}

	public final boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public final boolean isClosed() {
		return state == SessionState.CLOSED_LOGIN_FAILED || state == SessionState.CLOSED;
	}

	/**
	 * No login can take place, so the session closes as failed.
	 */
	public final void openForRead(OpenRequest openRequest) {
		if (openRequest != null && openRequest.callback != null && !callbacks.contains(openRequest.callback)) {
			callbacks.add(openRequest.callback);
		}
		setState(SessionState.CLOSED_LOGIN_FAILED, new Exception("Facebook login is not available"));
	}

	/**
	 * No login activity is ever started, so no result belongs to this session.
	 */
	public final boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public final void close() {
		if (state != SessionState.CLOSED && state != SessionState.CLOSED_LOGIN_FAILED) {
			setState(SessionState.CLOSED, null);
		}
	}

	public final void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, newState, exception);
		}
	}
}
