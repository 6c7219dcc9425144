/*
 * Holds one call entry's six strings, set once by the constructor. key has no getter; because the
 * fields are package-private, classes in this package can read or change all six directly.
 */
package com.tormeria.whozcallinggdirectory.model;

public final class CallRecord
{
	String key, name, number, imageUrl, time;
	String status;
	
	public final String getStatus()
	{
		return status;
	}
	
	public CallRecord(String key, String name, String number, String imageUrl, String time, String status)
	{
        this.key = key;
		this.name = name;
		this.number = number;
		this.imageUrl = imageUrl;
		this.time = time;
		this.status = status;
	}

	public final String getName()
	{
		return name;
	}

	public final String getNumber()
	{
		return number;
	}

	public final String getImageUrl()
	{
		return imageUrl;
	}

	public final String getTime()
	{
		return time;
	}
}
