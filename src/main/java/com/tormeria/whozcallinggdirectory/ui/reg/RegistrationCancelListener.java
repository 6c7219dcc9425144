/*
 * Forwards a cancel of the registration progress dialog to RegistrationTask.onCancelled, which
 * cancels the task and closes its HTTP requester.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.DialogInterface;

final class RegistrationCancelListener implements DialogInterface.OnCancelListener {
	
	final RegistrationTask registration;
	
	RegistrationCancelListener(final RegistrationTask registration) {
		this.registration = registration;
	}
	
	@Override
	public final void onCancel(final DialogInterface dialog) {
		this.registration.onCancelled();
	}
}
