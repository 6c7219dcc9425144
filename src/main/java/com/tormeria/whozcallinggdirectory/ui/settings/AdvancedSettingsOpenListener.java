/*
 * Click listener that opens AdvancedSettingActivity from the phone book settings screen, using
 * that screen's stored activity field as the intent's context.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.content.Intent;
import android.view.View;

final class AdvancedSettingsOpenListener implements View.OnClickListener
{

	AdvancedSettingsOpenListener(final PhoneBookActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(final View v)
	{
		activity.startActivity(new Intent(activity.activity, AdvancedSettingActivity.class));
	}

	final PhoneBookActivity activity;
}
