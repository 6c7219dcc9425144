package com.tormeria.whozcallinggdirectory.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormeria.whozcallinggdirectory.service.LocationService;
import com.tormeria.whozcallinggdirectory.service.Xmpp_service;

/**
 * Receives ACTION_RESTART_SERVICE from MainActivity, ChatActivity and Xmpp_service.restartService and starts the
 * chat and caller-ID services again. Starting a running service only delivers another start command.
 */
public class WidgetProvider extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("ACTION_RESTART_SERVICE".equals(intent.getAction())) {
			context.startService(new Intent(context, Xmpp_service.class));
			context.startService(new Intent(context, LocationService.class));
		}
	}
}
