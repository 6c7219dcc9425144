package com.tormeria.whozcallinggdirectory.service;

final class PopUpCloseRunnable implements Runnable
{
	final LocationActionReceiver receiver;

	PopUpCloseRunnable(LocationActionReceiver paramLocationActionReceiver) {
		this.receiver = paramLocationActionReceiver;
	}

	public final void run() {
		this.receiver.locationService.removePopup();
	}
}
