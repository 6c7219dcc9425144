/*
 * Shows shareExplanationDialog before dismissing shareContactsDialog, so the explanation replaces
 * the share dialog; nothing is saved here.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;
import android.view.View.OnClickListener;

final class RegDialogSkipListener implements OnClickListener 
{
	final REGProfileActivity activity;

	RegDialogSkipListener(REGProfileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.showShareExplanationDialog();
		activity.shareContactsDialog.dismiss();
	}
}
