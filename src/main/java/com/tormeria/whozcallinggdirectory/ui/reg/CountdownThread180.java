/*
 * Runs a countdown on a background thread, one second per tick, driven by the activity's shared
 * dialogAttempts counter. Each tick sets the progress bar and shows the remaining time as mm:ss
 * through showMessage. Once the counter passes 180, it posts the send-button re-enable to the UI
 * thread and then sets timerExpired. An interrupt ends the thread quietly and skips both.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

final class CountdownThread180 extends Thread {
	
	final NabzSendingSmsActivity activity;
	
	CountdownThread180(final NabzSendingSmsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			/* Timer expiration after three minutes */
			while (this.activity.dialogAttempts <= 180) {
				this.activity.progressBar.setProgress(this.activity.dialogAttempts);							
				Thread.sleep(1000L);				
				// Example: with dialogAttempts at 65, countdownSeconds becomes 115, which gives
				// minutes 1 and seconds 55 and is shown as 01:55.
				this.activity.countdownSeconds = 180 - this.activity.dialogAttempts;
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

			/* Timer expired */
			this.activity.runOnUiThread(new CountdownFinishedRunnable180(this));
			/* Mark the timer as expired */
			this.activity.timerExpired = true;
		} catch (final InterruptedException e) {}
	}
}
