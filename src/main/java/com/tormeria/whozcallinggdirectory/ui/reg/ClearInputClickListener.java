/*
 * Handles the OK tap on RegistrationTask's status-12 message dialog. It empties the activity's
 * number field first, then closes that dialog, which is passed in at construction.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.app.Dialog;
import android.view.View;

final class ClearInputClickListener implements View.OnClickListener {
	
	final RegistrationTask registration;
	
	private final Dialog dialog;
	
	ClearInputClickListener(final RegistrationTask registration, final Dialog alertDialog) {
		this.registration = registration;
		this.dialog = alertDialog;
	}
	
	@Override
	public final void onClick(final View v) {
		this.registration.activity.numberEditText.setText(""); // Clear input field
		this.dialog.dismiss();
	}
}
