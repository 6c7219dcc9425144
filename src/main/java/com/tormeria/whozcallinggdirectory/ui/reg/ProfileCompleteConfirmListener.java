/*
 * Confirms contact sharing: dismisses shareContactsDialog first, saves KEY_CONTACT_TO_SHARE "1"
 * and LIMITED_ACCESS "0", then launches the wait screen with true. It stores the same values as
 * ProfileCompleteAcceptListener.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;
import android.view.View.OnClickListener;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class ProfileCompleteConfirmListener implements OnClickListener 
{
	final Profile_Complete activity;

	ProfileCompleteConfirmListener(Profile_Complete activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.shareContactsDialog.dismiss();
		AppUtilities.savePref(activity.activity, "1", "KEY_CONTACT_TO_SHARE");
		AppUtilities.savePref(activity.activity, "0", "LIMITED_ACCESS");
		activity.launchWaitScreen(true);
	}
}
