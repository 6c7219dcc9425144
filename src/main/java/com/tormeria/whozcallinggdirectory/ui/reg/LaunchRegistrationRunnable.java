/*
 * Runnable that SmsBroadcastReceiver posts on the launch action to call the activity's
 * finishWithResult.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

final class LaunchRegistrationRunnable implements Runnable {

	final SmsBroadcastReceiver receiver;

	LaunchRegistrationRunnable(final SmsBroadcastReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public final void run() {
		receiver.activity.finishWithResult();							
	}
}
