/*
 * Forwards a cancel of the progress dialog to NumberSearchTask.onCancelled(), which cancels the
 * task and closes its HTTP client.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class NumberSearchCancelListener implements OnCancelListener {
	NumberSearchCancelListener(NumberSearchTask numberSearchTask) {
		this.numberSearchTask = numberSearchTask;
	}
	final NumberSearchTask numberSearchTask;
	
	@Override
	public final void onCancel(DialogInterface dialog) {
			numberSearchTask.onCancelled();
	}
}
