package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

/**
 * Accepting the empty-server notice closes it and records that it was seen, so onResume does not
 * show it again.
 */
final class XmppEmptyDismissClickListener implements View.OnClickListener {
	final MainActivity activity;

	XmppEmptyDismissClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AppUtilities.savePref(activity, "1", "KEY_XMPP_SERVER_EMPTY");
		activity.infoDialog.dismiss();
	}
}
