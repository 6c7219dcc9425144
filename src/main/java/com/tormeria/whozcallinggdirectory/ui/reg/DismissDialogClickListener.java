/*
 * Click handler for the retry dialog's Try Again button. It only closes the task's retryDialog and
 * does not re-run registration.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	
	final RegistrationTask registration;
	
	DismissDialogClickListener(final RegistrationTask registration) {
		this.registration = registration;
	}
	
	@Override
	public final void onClick(final View v) {
		this.registration.retryDialog.dismiss();
	}
}
