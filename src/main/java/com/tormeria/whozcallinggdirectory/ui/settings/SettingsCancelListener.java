/*
 * Back button of the save dialog: dismisses the dialog first, then finishes the settings screen
 * without calling saveSettings.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.view.View;

final class SettingsCancelListener implements View.OnClickListener
{

	SettingsCancelListener(final GeneralSettingActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(final View v)
	{		
			
		activity.saveDialog.dismiss();
		activity.activity.finish();
		
	}

	final GeneralSettingActivity activity;
}
