/*
 * Runnable posted by UpdateReceiver on Update_profile that reloads the header picture, name and
 * status.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

final class ProfileRefresher implements Runnable {
	final UpdateReceiver receiver;

	ProfileRefresher(UpdateReceiver receiver){
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		receiver.fragment.refreshProfile();
	}
}
