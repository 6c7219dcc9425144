/*
 * Shows whyShareDialog before dismissing shareContactsDialog, so one dialog replaces the other; no
 * preference is saved on this path.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;
import android.view.View.OnClickListener;

final class ProfileCompleteSkipListener implements OnClickListener 
{
	final Profile_Complete activity;

	ProfileCompleteSkipListener(Profile_Complete activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.showWhyShareDialog();
		activity.shareContactsDialog.dismiss();
	}
}
