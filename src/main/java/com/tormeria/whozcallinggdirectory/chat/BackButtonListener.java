/*
 * Forwards any click on the view it is attached to into ChatSettingActivity.onBackPressed, so the
 * tap acts like the back key.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
	final ChatSettingActivity activity;

	BackButtonListener(final ChatSettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		activity.onBackPressed();
	}
}
