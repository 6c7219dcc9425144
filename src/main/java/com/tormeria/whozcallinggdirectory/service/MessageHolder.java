/*
 * Holds a key and value string together with a MessageReceiver; it has no behavior beyond its
 * three fields.
 */
package com.tormeria.whozcallinggdirectory.service;

public final class MessageHolder
{
	final com.tormeria.whozcallinggdirectory.service.MessageReceiver dispatcher;
	public String key;
	public String value;

	public MessageHolder(com.tormeria.whozcallinggdirectory.service.MessageReceiver receiver, String key, String value)
	{
		this.dispatcher = receiver;
		this.key = key;
		this.value = value;
	}
}
