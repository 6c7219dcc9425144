/*
 * Negative-button handler for the location confirmation dialog: it cancels the dialog, whatever
 * button index it is given.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.DialogInterface;

final class DialogCancelListener implements
		DialogInterface.OnClickListener {

	DialogCancelListener(LocationItemClickListener parent) {
		this.parent = parent;
	}

	final LocationItemClickListener parent;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
