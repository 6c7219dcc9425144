/*
 * Closes SearchTask's error dialog when its OK area is clicked. SearchTask assigns errorDialog
 * before it attaches this listener.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.view.View;
import android.view.View.OnClickListener;

final class DismissClickListener implements OnClickListener {
	DismissClickListener(SearchTask searchTask) {
		this.searchTask = searchTask;
	}
	final SearchTask searchTask;
	
	@Override
	public final void onClick(View v) {
		searchTask.errorDialog.dismiss();
	}
}
