/*
 * Posted to the UI thread when the 180-second countdown ends, to re-enable the activity's send
 * button.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

final class CountdownFinishedRunnable180 implements Runnable {

	final CountdownThread180 thread;
	
	CountdownFinishedRunnable180(final CountdownThread180 thread) {
		this.thread = thread;
	}
	
	@Override
	public final void run() {
		this.thread.activity.enableSendButton();	
	}
}
