/*
 * When run, hands the host receiver's activity and the stored intent to
 * ChatActivity.updateMessageStates, so the referenced messages take the CONTACT_DELIVERED state.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;

final class ContactDeliveredRunnable implements Runnable
{
	ContactDeliveredRunnable(ChatReceiver host, Intent intent)
	{
		this.host = host;
		this.intent = intent;
	}

	final ChatReceiver host;
	private final Intent intent;

	@Override
	public final void run()
	{
		ChatActivity.updateMessageStates(host.activity, intent, MessageObject.MessageState.CONTACT_DELIVERED);
	}
}
