/*
 * Reopens the number-confirmation dialog only when the activity's registrationStep is "1" or "2".
 * Any other step does nothing.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

final class RetryRunnable implements Runnable {
	
	final NabzSendingSmsActivity activity;
	
	RetryRunnable(final NabzSendingSmsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (this.activity.registrationStep.equals("1") || this.activity.registrationStep.equals("2")) {
        	this.activity.showConfirmNumberDialog();
        }
	}
}
