/*
 * On click, stores KEY_CONTACT_TO_SHARE as "1" and LIMITED_ACCESS as "0", launches the
 * Profile_Complete wait screen with true, and only then dismisses whyShareDialog.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;
import android.view.View.OnClickListener;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class ProfileCompleteAcceptListener implements OnClickListener 
{
	final Profile_Complete activity;

	ProfileCompleteAcceptListener(Profile_Complete activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		AppUtilities.savePref(activity.activity, "1", "KEY_CONTACT_TO_SHARE");
		AppUtilities.savePref(activity.activity, "0", "LIMITED_ACCESS");
		activity.launchWaitScreen(true);
		activity.whyShareDialog.dismiss();
	}
}
