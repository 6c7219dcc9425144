/*
 * Immutable pairing of a name with a boolean flag, both fixed by the constructor.
 */
package com.tormeria.whozcallinggdirectory.model;

public final class LabeledFlag
{
	private final boolean enabled;
	private final String name;
	
	public LabeledFlag(String name, boolean enabled)
	{
		this.enabled = enabled;
		this.name = name;
	}
	
	final public String getName()
	{
		return name;
	}
}
