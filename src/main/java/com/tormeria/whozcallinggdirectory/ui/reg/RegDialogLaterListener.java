/*
 * On click, dismisses shareContactsDialog, saves KEY_CONTACT_TO_SHARE "1" and LIMITED_ACCESS "0",
 * then calls validateName. It stores the same values as RegYesShareListener.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;
import android.view.View.OnClickListener;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class RegDialogLaterListener implements OnClickListener 
{
	final REGProfileActivity activity;

	RegDialogLaterListener(REGProfileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.shareContactsDialog.dismiss();
		AppUtilities.savePref(activity.activity, "1", "KEY_CONTACT_TO_SHARE");
		AppUtilities.savePref(activity.activity, "0", "LIMITED_ACCESS");
		activity.validateName();
	}
}
