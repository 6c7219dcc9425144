/*
 * Routes a click on the bound view to Profile_Complete.onBackPressed, so it takes the same path as
 * the device back key.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;
import android.view.View.OnClickListener;

final class ProfileCompleteBackListener implements OnClickListener 
{
	final Profile_Complete activity;

	ProfileCompleteBackListener(Profile_Complete activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.onBackPressed();
	}
}
