/*
 * Immutable pair of a name and an integer count, both set by the constructor.
 */
package com.tormeria.whozcallinggdirectory.model;

public final class NameCount
{
	private String name;
	private int count;

	public NameCount(String name, int count)
	{
		this.name = name;
		this.count = count;
	}

	final public String getName()
	{
		return name;
	}

	final public int getCount()
	{
		return count;
	}
}
