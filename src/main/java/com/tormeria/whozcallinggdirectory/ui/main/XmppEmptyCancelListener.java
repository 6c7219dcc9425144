package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.DialogInterface;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

/**
 * Cancelling the empty-server notice counts as seen, like accepting it.
 */
final class XmppEmptyCancelListener implements DialogInterface.OnCancelListener {
	final MainActivity activity;

	XmppEmptyCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		AppUtilities.savePref(activity, "1", "KEY_XMPP_SERVER_EMPTY");
	}
}
