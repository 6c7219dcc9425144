/*
 * Applies the CONTACT_READ state through the static ChatActivity.updateMessageStates, passing it
 * the host receiver's activity and the broadcast intent this runnable was built with.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;

/**
 * Run if contact has read message
 */
final class ContactReadRunnable implements Runnable
{
	ContactReadRunnable(ChatReceiver host, Intent intent)
	{
		this.host = host;
		this.intent = intent;
	}

	final ChatReceiver host;
	private final Intent intent;

	@Override
	public final void run()
	{
		ChatActivity.updateMessageStates(host.activity, intent, MessageObject.MessageState.CONTACT_READ);
	}
}
