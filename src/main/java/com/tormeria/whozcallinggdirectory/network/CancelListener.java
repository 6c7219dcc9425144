/*
 * Forwards a cancel of the upload task's progress dialog to the task's onCancelled connection
 * cleanup.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	final PhotoUploadTask owner;

	CancelListener(PhotoUploadTask task) {
		this.owner = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.onCancelled();
	}
}
