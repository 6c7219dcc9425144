/*
 * Sets pendingLoginType to 2 before calling connectTwitter; the Facebook listener uses 1 and the
 * Google Plus one 3.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;
import android.view.View.OnClickListener;

final class RegTabTwoListener implements OnClickListener 
{
	final REGProfileActivity activity;

	RegTabTwoListener(REGProfileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.pendingLoginType = 2;
		activity.connectTwitter();
	}
}
