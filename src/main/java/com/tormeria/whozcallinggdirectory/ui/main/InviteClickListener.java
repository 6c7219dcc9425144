package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.Intent;
import android.view.View;

/**
 * The "invite contacts" footer opens the list of phone contacts to invite.
 */
final class InviteClickListener implements View.OnClickListener {
	final MainActivity activity;

	InviteClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, InviteContactsActivity.class));
	}
}
