/*
 * Handles the results of the token threads on the handler's thread. A what of 1 means failure; an
 * arg1 of 1 marks the request-token stage, and any other value the access-token stage.
 */
package com.tormeria.whozcallinggdirectory.twitter;

import android.os.Handler;
import android.os.Message;

final class TwitterMessageHandler extends Handler {
	final TwitterAuthenticator authenticator;

	TwitterMessageHandler(TwitterAuthenticator authenticator) {
		super();
		this.authenticator = authenticator;
	}

	@Override
    public final void handleMessage(Message msg) {
        // Messages are ignored unless the authenticator's status is -1.
        if (authenticator.status == -1) {
            if (msg.what == 1) {
                if (msg.arg1 == 1) {
                    authenticator.callback.onError("Error getting request token");
                } else {
                    authenticator.callback.onError("Error getting access token");
                }
            } else if (msg.arg1 == 1) {
                authenticator.openAuthorizationPage((String) msg.obj);
            } else {
                // Success at the access-token stage is signalled with an empty URL.
                authenticator.callback.onCallbackUrl("");
            }
        }
    }
}
