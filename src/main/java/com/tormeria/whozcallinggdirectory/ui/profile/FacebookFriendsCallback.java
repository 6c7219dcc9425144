/*
 * Receives the friends request that FacebookSessionCallback issues once a session opens; on
 * failure it shows the error message as a short toast on the profile activity, which it reaches
 * through the session callback it was built with.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import java.util.List;

final class FacebookFriendsCallback implements Request.GraphUserListCallback {
    final FacebookSessionCallback sessionCallback;
    FacebookFriendsCallback(FacebookSessionCallback sessionCallback) {this.sessionCallback=sessionCallback;}

    @Override
    public final void onCompleted(List<GraphUser> users, Response response) {
        // A null error marks success; only then is the user list read.
        if (response.getError() == null) {
            for (int i = 0; i < users.size(); i++) {
                String fb_name = users.get(i).getName();
                String fb_year = users.get(i).getBirthday();
            }
        } else {
            Toast.makeText(sessionCallback.profileActivity.activity, response.getError().getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
