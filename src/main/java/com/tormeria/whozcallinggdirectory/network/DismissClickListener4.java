/*
 * Click handler for the OK area of the upload task's error dialog; it dismisses that dialog.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.view.View;

final class DismissClickListener4 implements View.OnClickListener {
	final PhotoUploadTask owner;
	DismissClickListener4(PhotoUploadTask task) {
		this.owner = task;
	}

	@Override
	public final void onClick(View v) {
		owner.errorDialog.dismiss();
	}
}
