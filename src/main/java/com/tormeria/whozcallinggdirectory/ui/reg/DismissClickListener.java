/*
 * Click handler that only closes the CaptchaRegActivity's error dialog, so errorDialog must
 * already be set when it fires.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final CaptchaRegActivity activity;

	DismissClickListener(CaptchaRegActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View button) {
		activity.errorDialog.dismiss();
	}
}
