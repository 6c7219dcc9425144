/*
 * Broadcast receiver that LeftMenuFragment registers while resumed; it maps each of the five
 * filtered actions to one update of that fragment.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class UpdateReceiver extends BroadcastReceiver {
	final LeftMenuFragment fragment;

	UpdateReceiver(final LeftMenuFragment leftmenufragment) {
		super();
		this.fragment = leftmenufragment;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// Four actions post a refresher Runnable to a new Handler on the thread running onReceive,
		// so the update runs after onReceive returns; UPDATE_FOF_MENU instead calls reloadContacts
		// on fofMenu right away.
		final String ACTION_UPDATE_PROFILE = intent.getAction();
		if(ACTION_UPDATE_PROFILE.equals("Update_profile")){
			final Handler fofHandler = new Handler();
			fofHandler.post(new ProfileRefresher(this));
		} else if(ACTION_UPDATE_PROFILE.equals("UPDATE_CHAT_COUNT")){
			final Handler handler = new Handler();
			handler.post(new ChatCountRefresher(this));
		} else if(ACTION_UPDATE_PROFILE.equals("UPDATE_EXPIRY_DATE")){
			final Handler handler = new Handler();
			handler.post(new ExpiryDateRefresher(this));
		} else if(ACTION_UPDATE_PROFILE.equals("UPDATE_MENU")){
			Handler handler = new Handler();
			handler.post(new MenuRefresher(this));
		} else if(ACTION_UPDATE_PROFILE.equals("UPDATE_FOF_MENU")){
			fragment.fofMenu.reloadContacts();
		}

	}
}
