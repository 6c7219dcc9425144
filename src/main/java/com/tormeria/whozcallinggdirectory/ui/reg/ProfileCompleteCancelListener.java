/*
 * On click, launches the Profile_Complete wait screen with false, saving no sharing preference,
 * then dismisses whyShareDialog.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;
import android.view.View.OnClickListener;

final class ProfileCompleteCancelListener implements OnClickListener 
{
	final Profile_Complete activity;

	ProfileCompleteCancelListener(Profile_Complete activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.launchWaitScreen(false);
		activity.whyShareDialog.dismiss();
	}
}
