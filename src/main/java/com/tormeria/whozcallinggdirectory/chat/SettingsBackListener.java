/*
 * Forwards each click on its view to ChatSettingActivity.onBackPressed, so the tap acts like the
 * back key.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.View;

final class SettingsBackListener implements View.OnClickListener {
	final ChatSettingActivity activity;

	SettingsBackListener(final ChatSettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
