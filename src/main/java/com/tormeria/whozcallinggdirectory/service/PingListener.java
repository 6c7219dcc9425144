/*
 * Answers server pings with a pong that carries the ping's sender and packet id. Each ping that
 * arrives while MainActivity is not running adds one to a counter, and once it passes 3 the
 * listener stops answering.
 */
package com.tormeria.whozcallinggdirectory.service;

import android.util.Log;

import com.tormeria.whozcallinggdirectory.ui.main.MainActivity;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Ping;
import org.jivesoftware.smack.packet.Pong;

public final class PingListener implements PacketListener
{
	Xmpp_service service;

	/**
	 * Only ever increased in this class, so once it passes 3 no later ping gets a pong.
	 */
	int pingCount = 0;

	public PingListener(final Xmpp_service xmppService)
	{
		this.service = xmppService;
	}

	public final void processPacket(final Packet packet)
	{
		try
		{
			if (packet instanceof Ping)
			{
				// Stop answering pings after a few while the main screen is not running
				if (!this.service.isActivityRunning(MainActivity.class))
				{
					// For example, the fourth ping with the main screen closed makes the count 4,
					// so no pong is sent.
					this.pingCount += 1;
				}
				if (Xmpp_service.xmppConnection != null && this.pingCount <= 3)
				{
					Pong pong = new Pong();
					pong.setTo(packet.getFrom());
					pong.setPacketID(packet.getPacketID());
					// Send failures are caught below and only logged.
					Xmpp_service.xmppConnection.sendPacket(pong);
				}
			}
		}
		catch (Exception e)
		{
			e.getMessage();
			Log.i("Packet exception", String.valueOf(e.getMessage()));
		}
	}
}
