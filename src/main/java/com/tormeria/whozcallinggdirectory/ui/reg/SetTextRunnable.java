/*
 * Runnable that puts a fixed string into the activity's endTimeText view. The text is captured at
 * construction.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

final class SetTextRunnable implements Runnable {

	final NabzSendingSmsActivity activity;
	private final String text;
	
	SetTextRunnable(final NabzSendingSmsActivity activity, final String text) {
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public final void run() {
		this.activity.endTimeText.setText(this.text);						
	}
	
}
