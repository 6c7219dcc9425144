package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.DialogInterface;

/**
 * Cancelling the update dialog skips an optional update; a ban or a forced update closes the app.
 */
final class UpdateDialogCancelListener implements DialogInterface.OnCancelListener {
	final MainActivity activity;
	final String keyUpdate;
	final String ban;
	final String force;

	UpdateDialogCancelListener(MainActivity activity, String keyUpdate, String ban, String force) {
		this.activity = activity;
		this.keyUpdate = keyUpdate;
		this.ban = ban;
		this.force = force;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (ban.equals("1") || force.equals("1")) {
			activity.finish();
		}
	}
}
