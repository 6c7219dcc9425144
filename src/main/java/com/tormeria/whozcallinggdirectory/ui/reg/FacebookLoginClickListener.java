/*
 * Starts a Facebook login from REGProfileActivity: shows the progress dialog, records pending
 * login type 1, then opens or reuses the active Session with activity.facebookCallback; without a
 * network it shows the no-internet screen.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;
import android.view.View.OnClickListener;

import com.facebook.Session;
import com.facebook.SessionState;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

import java.util.Arrays;

final class FacebookLoginClickListener implements OnClickListener 
{
	final REGProfileActivity activity;

	FacebookLoginClickListener(REGProfileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		if(activity.progressDialog != null)
		{
			activity.progressDialog.show();
		}
		// Set before the network check, so type 1 is recorded even when the no-internet screen
		// follows.
		activity.pendingLoginType = 1;
		if(NetworkUtils.isNetworkAvailable(activity.activity))
		{
			Session session = Session.getActiveSession();
			if(session == null)
			{
				session = new Session(activity.activity);
				Session.setActiveSession(session);
				// A new session that already has a cached token is opened at once with the extra
				// read permissions.
				if(session.getState().equals(SessionState.CREATED_TOKEN_LOADED))
				{
					session.openForRead(new Session.OpenRequest(activity.activity).setPermissions(Arrays.asList("user_birthday", "email", "user_location", "user_hometown"))
							.setCallback(activity.facebookCallback));
				}
			}
			// A session neither opened nor closed is opened for read; any other opens the active
			// session with the login UI allowed.
			if(!session.isOpened() && !session.isClosed())
			{
				session.openForRead(new Session.OpenRequest(activity.activity).setCallback(activity.facebookCallback));
			}
			else
			{
				Session.openActiveSession(activity.activity, true, activity.facebookCallback);
			}
		}
		else
		{
			activity.showNoInternetScreen();
		}
	}
}
