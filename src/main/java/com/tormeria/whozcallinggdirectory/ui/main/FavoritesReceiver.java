/*
 * Receiver registered by FavoritesActivity that, on the "update_favorites" action, posts a
 * ReloadTask to a Handler; other actions are ignored.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class FavoritesReceiver extends BroadcastReceiver 
{
	final FavoritesActivity activity;

	FavoritesReceiver(FavoritesActivity activity) 
	{
		this.activity = activity;
	}

	/**
	 * Reloads the favorites list when an update is broadcast.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) 
	{
		if (intent.getAction().equals("update_favorites")) 
		{
				// The Handler belongs to the thread running onReceive, so the task runs after this
				// call returns.
				new Handler().post(new ReloadTask(this));
		}
	}
}
