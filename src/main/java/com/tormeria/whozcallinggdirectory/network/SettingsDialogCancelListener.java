/*
 * Relays a cancel of the settings task's progress dialog to SettingsUpdateTask.onCancelled, which
 * closes its HTTP client and cancels the task.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.content.DialogInterface;

final class SettingsDialogCancelListener implements DialogInterface.OnCancelListener {

	final SettingsUpdateTask settingsTask;
	
	SettingsDialogCancelListener(SettingsUpdateTask settingsTask) {
		this.settingsTask = settingsTask;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		settingsTask.onCancelled();
	}

}
