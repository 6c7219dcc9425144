/*
 * Closes the settings task's error dialog when its OK layout is tapped, reading the errorDialog
 * that showErrorDialog set before showing it.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.view.View;

final class SettingsDialogOkListener implements View.OnClickListener {

	final SettingsUpdateTask settingsTask;
	
	SettingsDialogOkListener(SettingsUpdateTask settingsTask) {
		this.settingsTask = settingsTask;
	}
	
	@Override
	public final void onClick(View v) {
		settingsTask.errorDialog.dismiss();
	}

}
