/*
 * Shows the verification error text on the activity. When registrationStep is "1" or "2", it also
 * opens the number-confirmation dialog, the same check RetryRunnable makes.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

import com.tormeria.whozcallinggdirectory.R;

final class ShowErrorRunnable implements Runnable {
	
	final NabzSendingSmsActivity activity;
	
	ShowErrorRunnable(final NabzSendingSmsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		this.activity.errorText.setText(R.string.verificationErrorText); // Show error text
		this.activity.errorText.setVisibility(View.VISIBLE);
		if (this.activity.registrationStep.equals("1") || this.activity.registrationStep.equals("2")) {
        	this.activity.showConfirmNumberDialog();
        }
	}
}
