/*
 * Listens for UPDATE_CONTACT_LIST and, on a match, posts a ReloadRunnable to a Handler on the
 * receiving thread. The load-more task therefore starts after onReceive returns.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class ContactListReceiver extends BroadcastReceiver {
	final ContactListFragment fragment;

	ContactListReceiver(ContactListFragment instance) {
		fragment = instance;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"UPDATE_CONTACT_LIST")) {
			new Handler().post(new ReloadRunnable(this));
		}
	}
}
