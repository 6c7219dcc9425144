/*
 * Once the Facebook session is open, fires the friends request and the "me" request
 * asynchronously, each handled by its own callback that reaches ProfileActivity through this
 * object; other session states are ignored.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookSessionCallback implements Session.StatusCallback {

    final ProfileActivity profileActivity;

    FacebookSessionCallback(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void call(Session session, SessionState sessionState, Exception exception) {
        if (session.isOpened()) {
            Request.executeMyFriendsRequestAsync(session, new FacebookFriendsCallback(this));
            Request.executeMeRequestAsync(session, new FacebookMeCallback(this));
        }
    }
}
