/*
 * Raw comparator that orders MessageObject instances by contact id, ignoring case. Elements of any
 * other type throw ClassCastException.
 */
package com.tormeria.whozcallinggdirectory.chat;

import java.util.Comparator;

final class MessageNameComparator implements Comparator
{
	final ChatActivity chatActivity;
	
	MessageNameComparator(ChatActivity chatActivity)
	{
		this.chatActivity = chatActivity;
	}

	@Override
	public final int compare(Object o, Object o1)
	{
		MessageObject m1 = (MessageObject) o;
		MessageObject m2 = (MessageObject) o1;
		return m1.getContactId().compareToIgnoreCase(m2.getContactId());
	}
}
