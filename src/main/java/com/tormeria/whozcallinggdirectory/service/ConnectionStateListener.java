/*
 * Reacts to the XMPP connection being closed, dropped, failing to reconnect or about to retry:
 * each of these four callbacks clears the shared appVisible flag and checks the local database for
 * chats still waiting to be sent. Only when at least one unsent chat exists does it clear the
 * stopped flag and call destroyApp(false) on the owning service. A successful reconnection changes
 * nothing.
 */
package com.tormeria.whozcallinggdirectory.service;

import android.database.Cursor;
import android.util.Log;

import org.jivesoftware.smack.ConnectionListener;

final class ConnectionStateListener implements ConnectionListener
{
	final com.tormeria.whozcallinggdirectory.service.Xmpp_service service;

	ConnectionStateListener(final com.tormeria.whozcallinggdirectory.service.Xmpp_service xmppService)
	{
		this.service = xmppService;
	}

	public final void connectionClosed()
	{
		Log.i("xmpp", "connectionClosed");
		Xmpp_service.appVisible = false;
		// Only whether a first row exists matters, so the cursor is closed right after one
		// moveToNext; an empty result leaves the service alone.
		final Cursor unsentChats = this.service.dbManager.getUnsentChats();
		final boolean hasUnsent = unsentChats.moveToNext();
		unsentChats.close();
		if (hasUnsent)
		{
			Xmpp_service.stopped = false;
			this.service.destroyApp(false);
		}
	}

	public final void connectionClosedOnError(final Exception e)
	{
		Log.i("xmpp", "connectionClosedOnError");
		Xmpp_service.appVisible = false;
		final Cursor unsentChats = this.service.dbManager.getUnsentChats();
		final boolean hasUnsent = unsentChats.moveToNext();
		unsentChats.close();
		if (hasUnsent)
		{
			Xmpp_service.stopped = false;
			this.service.destroyApp(false);
		}
	}

	public final void reconnectingIn(final int seconds)
	{
		Log.i("xmpp", "reconnectingIn");
		Xmpp_service.appVisible = false;
		final Cursor unsentChats = this.service.dbManager.getUnsentChats();
		final boolean hasUnsent = unsentChats.moveToNext();
		unsentChats.close();
		if (hasUnsent)
		{
			Xmpp_service.stopped = false;
			this.service.destroyApp(false);
		}
	}

	public final void reconnectionFailed(final Exception e)
	{
		Log.i("xmpp", "reconnectionFailed");
		Xmpp_service.appVisible = false;
		final Cursor unsentChats = this.service.dbManager.getUnsentChats();
		final boolean hasUnsent = unsentChats.moveToNext();
		unsentChats.close();
		if (hasUnsent)
		{
			Xmpp_service.stopped = false;
			this.service.destroyApp(false);
		}
	}

	/**
	 * Intentionally empty, so a successful reconnect leaves appVisible and stopped as the earlier
	 * callbacks set them.
	 */
	public final void reconnectionSuccessful()
	{
	}
}
