/*
 * When this listener's dialog is cancelled, it calls the privacy task's onCancelled, which cancels
 * that task and closes its HTTP client.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.DialogInterface;

final class ChangePrivacyCancelListener implements DialogInterface.OnCancelListener{
	final ChangePrivacyTask task;

	ChangePrivacyCancelListener(ChangePrivacyTask task) {
		this.task=task;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
				task.onCancelled();
	}
}
