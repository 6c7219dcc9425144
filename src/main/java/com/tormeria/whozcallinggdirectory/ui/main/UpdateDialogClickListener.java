package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The button of the update dialog. A banned user can only leave; otherwise the update link opens
 * in the browser, and a forced update also closes the app.
 */
final class UpdateDialogClickListener implements View.OnClickListener {
	final MainActivity activity;
	final String keyUpdate;
	final String ban;
	final String force;

	UpdateDialogClickListener(MainActivity activity, String keyUpdate, String ban, String force) {
		this.activity = activity;
		this.keyUpdate = keyUpdate;
		this.ban = ban;
		this.force = force;
	}

	@Override
	public final void onClick(View v) {
		activity.infoDialog.dismiss();
		if (ban.equals("1")) {
			activity.finish();
			return;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.updateLink)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (force.equals("1")) {
			activity.finish();
		}
	}
}
