/*
 * Closes REGProfileActivity's informDialog on click; there is no null check, so informDialog must
 * exist before this fires.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;
import android.view.View.OnClickListener;

final class RegDialogDismissListener implements OnClickListener 
{
	final REGProfileActivity activity;

	RegDialogDismissListener(REGProfileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.informDialog.dismiss();
	}
}
