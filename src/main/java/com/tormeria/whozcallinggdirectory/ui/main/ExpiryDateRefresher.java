/*
 * Runnable posted by UpdateReceiver on UPDATE_EXPIRY_DATE; run only calls the static
 * blinkPremiumItem and does not read its receiver.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

final class ExpiryDateRefresher implements Runnable {
	final UpdateReceiver receiver;

	ExpiryDateRefresher(UpdateReceiver receiver){
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		LeftMenuFragment.blinkPremiumItem();
	}
}
