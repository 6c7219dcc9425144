/*
 * Sends a single XMPP "paused" chat state to the current contact once typing has gone quiet. It
 * reads and writes the chat activity's typing fields: lastTypingSentTime, typingDelayMs and
 * typingSent. Once it sends, it sets typingSent, so later runs skip sending until something clears
 * the flag.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.util.Log;

import com.tormeria.whozcallinggdirectory.service.Xmpp_service;

import java.net.SocketTimeoutException;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.packet.ChatStateExtension;

final class ChatStatePausedRunnable implements Runnable
{
	final ChatActivity chatActivity;
	
	ChatStatePausedRunnable(ChatActivity chatActivity)
	{
		this.chatActivity = chatActivity;
	}

	@Override
	public final void run()
	{
		// Fires only when strictly more than typingDelayMs - 500 ms have passed since the last
		// typing notice and nothing has been sent yet; e.g. with a 3000 ms delay and a notice at
		// t, from just after t + 2500 ms.
		if (System.currentTimeMillis() > chatActivity.lastTypingSentTime + chatActivity.typingDelayMs - 500 && !chatActivity.typingSent)
		{
			// The flag is set before the send, so it stays set even when the send fails and the
			// error is swallowed below.
			chatActivity.typingSent = true;
			Log.e("ChatStateExtension", "ChatState.paused");
			Message message = new Message(chatActivity.contactId , Message.Type.chat);
			// Every paused notice uses the same fixed packet ID instead of a generated one.
			message.setPacketID("ChatState");
			message.addExtension(new ChatStateExtension(ChatState.paused));
			try
			{
				Xmpp_service.sendMessage(message);
			}
			catch (SocketTimeoutException | XMPPException e) { }
		}
	}
}
