/*
 * When run, marks the messages named by the stored intent as SERVER_DELIVERED through
 * ChatActivity.updateMessageStates on the host receiver's activity.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;

final class DeliveredStateRunnable implements Runnable
{
	DeliveredStateRunnable(ChatReceiver host, Intent intent)
	{
		this.host = host;
		this.intent = intent;
	}

	final ChatReceiver host;
	private final Intent intent;

	@Override
	public final void run()
	{
		ChatActivity.updateMessageStates(host.activity, intent, MessageObject.MessageState.SERVER_DELIVERED);
	}
}
