/*
 * Forwards a cancel of the progress dialog to SearchTask.onCancelled(), which cancels the task and
 * closes its HTTP client.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class SearchCancelListener implements OnCancelListener {
	SearchCancelListener(SearchTask searchTask) {
		this.searchTask = searchTask;
	}
	final SearchTask searchTask;
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		searchTask.onCancelled();
	}
}
