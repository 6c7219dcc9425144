package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

/**
 * OK in the privacy prompt keeps the current privacy setting and closes the prompt.
 */
final class PrivacyOkClickListener implements View.OnClickListener {
	final MainActivity activity;

	PrivacyOkClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.privacyDialog.dismiss();
	}
}
