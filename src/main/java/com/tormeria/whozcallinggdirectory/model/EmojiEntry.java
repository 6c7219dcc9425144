/*
 * Immutable pair of an integer code and its text, both set only by the constructor.
 */
package com.tormeria.whozcallinggdirectory.model;

public final class EmojiEntry
{
	private int code;
	private String text;

	public EmojiEntry(int code, String text)
	{
		super();
		this.code = code;
		this.text = text;
	}

	public final int getCode()
	{
		return code;
	}

	public final String getText()
	{
		return text;
	}
}
