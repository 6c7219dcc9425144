/*
 * Holds a name, phone number, count and label, set together by the constructor. The fields are
 * package-private, so classes in this package can still change them directly.
 */
package com.tormeria.whozcallinggdirectory.model;

public final class PhoneLabel
{
	String name;
	String phone;
	int count;
	String label;

	public PhoneLabel(String name, String phone, int count, String label)
	{
		this.name = name;
		this.phone = phone;
		this.count = count;
		this.label = label;
	}

	public final String getName()
	{
		return name;
	}

	public final String getPhone()
	{
		return phone;
	}

	public final int getCount()
	{
		return count;
	}

	public final String getLabel()
	{
		return label;
	}
}
