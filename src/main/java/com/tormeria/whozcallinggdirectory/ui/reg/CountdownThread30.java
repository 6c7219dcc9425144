/*
 * Runs the same one-second countdown as the 180-second thread, but it stops once the activity's
 * dialogAttempts counter passes 30. After the loop it posts the send-button re-enable to the UI
 * thread. It then calls handleFailure directly on this background thread. An interrupt ends the
 * thread without either step.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

final class CountdownThread30 extends Thread {

	final NabzSendingSmsActivity activity;
	
	CountdownThread30(final NabzSendingSmsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {		
		try {
			/* Define a dialog timeout of 30 seconds */
			while (this.activity.dialogAttempts <= 30) {
				this.activity.progressBar.setProgress(this.activity.dialogAttempts);							
				Thread.sleep(1000L);				
				// Example: dialogAttempts 25 leaves countdownSeconds at 5, which is padded to
				// 00:05.
				this.activity.countdownSeconds = 30 - this.activity.dialogAttempts;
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
			/* 30 seconds reached */
			this.activity.runOnUiThread(new CountdownFinishedRunnable30(this));
			/* Handle request failure */
			this.activity.handleFailure();
		} catch (final InterruptedException e) {}
	}	
	
}
