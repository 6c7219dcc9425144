/*
 * Posted to the UI thread when the 30-second countdown ends, to re-enable the activity's send
 * button.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

final class CountdownFinishedRunnable30 implements Runnable {

	final CountdownThread30 thread;
	
	CountdownFinishedRunnable30(final CountdownThread30 thread) {
		this.thread = thread;
	}
	
	@Override
	public final void run() {
		this.thread.activity.enableSendButton();	
	}
}
