/*
 * Sets pendingLoginType to 3, then calls connectGooglePlus; the Facebook listener uses 1 and the
 * Twitter one 2.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;
import android.view.View.OnClickListener;

final class RegTabThreeListener implements OnClickListener 
{
	final REGProfileActivity activity;

	RegTabThreeListener(REGProfileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.pendingLoginType = 3;
		activity.connectGooglePlus();
	}
}
