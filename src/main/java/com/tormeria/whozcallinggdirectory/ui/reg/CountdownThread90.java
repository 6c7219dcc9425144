/*
 * Runs a 90-tick version of the countdown. Each second it advances the activity's shared
 * dialogAttempts, sets the progress bar and shows the time left as mm:ss. Once the counter passes
 * 90, it calls handleTimeout from this background thread. An interrupt ends the thread without
 * that call.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

final class CountdownThread90 extends Thread {

	final NabzSendingSmsActivity activity;
	
	CountdownThread90(final NabzSendingSmsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {		
		try {
			while (this.activity.dialogAttempts <= 90 /* one and half minutes */) {
				this.activity.progressBar.setProgress(this.activity.dialogAttempts);							
				Thread.sleep(1000);				
				// Example: dialogAttempts 10 gives 80 seconds left, which is 1 minute and 20
				// seconds, shown as 01:20.
				this.activity.countdownSeconds = 90 - this.activity.dialogAttempts;
				this.activity.dialogAttempts = this.activity.dialogAttempts + 1;
				
				// Build show duration
				final int minutes = this.activity.countdownSeconds / 60;															
				final int remainingSeconds = this.activity.countdownSeconds % 60;
				String remSecStr = remainingSeconds + "";							
				if (remSecStr.length() == 1) {
					remSecStr = "0" + remSecStr;
				}
				String minutesStr = minutes + "";
				if (minutesStr.length() == 1) {
					minutesStr = "0" + minutesStr;
				}

				this.activity.showMessage(minutesStr + ":" + remSecStr);
			}
			this.activity.handleTimeout();
		} catch (final InterruptedException e) {}
	}	
}
