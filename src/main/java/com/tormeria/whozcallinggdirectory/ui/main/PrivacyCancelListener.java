package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.DialogInterface;

/**
 * Cancelling the privacy prompt is taken as OK: the setting stays as it is. The prompt's flag was
 * already cleared when it was shown, so it does not come back.
 */
final class PrivacyCancelListener implements DialogInterface.OnCancelListener {
	final MainActivity activity;

	PrivacyCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Nothing to send; the dialog is already closed.
	}
}
