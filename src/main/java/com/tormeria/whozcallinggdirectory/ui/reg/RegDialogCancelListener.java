/*
 * When a dialog it is attached to is cancelled, dismisses REGProfileActivity's progressDialog; the
 * null check covers an activity that never created that dialog.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class RegDialogCancelListener implements OnCancelListener 
{
	final REGProfileActivity activity;

	RegDialogCancelListener(REGProfileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) 
	{
		if(activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
		}
	}
}
