/*
 * Stand-in for Google+ PlusClient. Replaces the Play Services plus library, which no package
 * registry serves. Sign-in never succeeds here: connect() reports a connection failure (sign-in
 * required, with no resolution) to the failure listener later on the main thread, so there is no
 * connection and no current person.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.model.people.Person;

public class PlusClient {

	public interface OnAccessRevokedListener {
		void onAccessRevoked(ConnectionResult status);
	}

	public static class Builder {

		private final GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener;

		public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
				GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
			this.connectionFailedListener = connectionFailedListener;
		}

		public Builder setActions(String... actions) {
			return this;
		}

		public PlusClient build() {
			return new PlusClient(connectionFailedListener);
		}
	}

	private final GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener;
	private boolean connecting;

	PlusClient(GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
		this.connectionFailedListener = connectionFailedListener;
	}

	/**
	 * Returns at once; the failure follows on the main thread unless disconnect() comes first.
	 */
	public void connect() {
		if (connecting) {
			return;
		}
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (connecting) {
					connecting = false;
					connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
				}
			}
		});
	}

	public void disconnect() {
		connecting = false;
	}

	public boolean isConnected() {
		return false;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public void clearDefaultAccount() {
	}

	public Person getCurrentPerson() {
		return null;
	}
}
