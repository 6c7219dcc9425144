/*
 * Facebook session callback for REGProfileActivity: once the session is open it requests the
 * current user asynchronously and passes the reply to RegFacebookUserCallback; other states and
 * any exception are ignored.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

final class RegFacebookSessionCallback implements Session.StatusCallback 
{
	final REGProfileActivity activity;

	RegFacebookSessionCallback(REGProfileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) 
	{
		if(session.isOpened())
		{
			Request.executeMeRequestAsync(session, new RegFacebookUserCallback(this));
		}
	}
}
