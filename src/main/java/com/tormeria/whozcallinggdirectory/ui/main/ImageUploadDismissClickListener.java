package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

/**
 * Closes the notice that the registration photo could not be uploaded.
 */
final class ImageUploadDismissClickListener implements View.OnClickListener {
	final MainActivity activity;

	ImageUploadDismissClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.imageUploadDialog.dismiss();
	}
}
