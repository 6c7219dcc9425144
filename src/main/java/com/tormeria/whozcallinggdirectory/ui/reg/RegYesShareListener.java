/*
 * Accepts contact sharing: saves KEY_CONTACT_TO_SHARE "1" and LIMITED_ACCESS "0", runs
 * validateName, and dismisses shareExplanationDialog only after validateName returns.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;
import android.view.View.OnClickListener;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class RegYesShareListener implements OnClickListener 
{
	final REGProfileActivity activity;

	RegYesShareListener(REGProfileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		AppUtilities.savePref(activity.activity, "1", "KEY_CONTACT_TO_SHARE");
		AppUtilities.savePref(activity.activity, "0", "LIMITED_ACCESS");
		activity.validateName();
		activity.shareExplanationDialog.dismiss();
	}
}
