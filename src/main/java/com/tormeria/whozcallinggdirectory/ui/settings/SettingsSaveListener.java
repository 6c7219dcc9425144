/*
 * Save button of the dialog built by showSaveDialog; each click calls saveSettings on the settings
 * screen.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.view.View;

final class SettingsSaveListener implements View.OnClickListener
{

	SettingsSaveListener(final GeneralSettingActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(final View v)
	{
		activity.saveSettings();
	}

	final GeneralSettingActivity activity;
}
