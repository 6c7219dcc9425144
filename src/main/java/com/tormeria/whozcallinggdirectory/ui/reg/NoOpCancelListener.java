/*
 * Cancel listener for RegistrationTask's status-12 dialog. Its onCancel does nothing, so a back
 * press or outside tap just closes the dialog.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.DialogInterface;

final class NoOpCancelListener implements DialogInterface.OnCancelListener {
	
	final RegistrationTask registration;
	
	NoOpCancelListener(final RegistrationTask registration) {
		this.registration = registration;
	}
	
	@Override
	public final void onCancel(final DialogInterface dialog) {}
}
