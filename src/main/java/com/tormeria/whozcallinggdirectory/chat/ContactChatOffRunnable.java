/*
 * When run, asks ChatActivity to give the messages referenced by the stored intent the
 * CONTACT_CHAT_OFF state, using the host receiver's activity.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;

final class ContactChatOffRunnable implements Runnable
{
	ContactChatOffRunnable(ChatReceiver host, Intent intent)
	{
		this.host = host;
		this.intent = intent;
	}

	final ChatReceiver host;
	private final Intent intent;

	@Override
	public final void run()
	{
		ChatActivity.updateMessageStates(host.activity, intent, MessageObject.MessageState.CONTACT_CHAT_OFF);
	}
}
