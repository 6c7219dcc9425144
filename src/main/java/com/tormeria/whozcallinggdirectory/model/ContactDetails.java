/*
 * Holds a directory entry for a caller. It is filled either by one of two positional constructors,
 * or by setters after the empty constructor. The first constructor sets image, note, website,
 * source and reportCount; the second sets uid, status, rating, tag and votes. Fields a constructor
 * omits stay null or 0. uid, rating and tag have no setters, so only the second constructor can
 * give them values.
 */
package com.tormeria.whozcallinggdirectory.model;

public final class ContactDetails implements Comparable<Object>
{
	private String callerEmail;
	private String callerNote;
	private String callerName;
	private String callerNumber;
	private String callerCity;
	private String callerCountry;
	private String callerCategory;
	private String callerType;
	private String callerImage;
	private String callerSource;
	private String callerAddress;
	private String callerWebsite;
	private String callerUid;
	private String callerStatus;
	private int rating;
	private String callerTag;
	private int votes;
	private int reportCount;
	private String key;

	/**
	 * Compares keys only, returning 0 when they are equal and 1 otherwise. The cast throws
	 * ClassCastException for any argument that is not a ContactDetails, and a null key on this
	 * object, as after the empty constructor, throws NullPointerException.
	 */
	@Override
	public final int compareTo(Object o)
	{
		ContactDetails d1 = (ContactDetails) o;
		return key.equals(d1.key) ? 0 : 1;
	}

	public final String getSource()
	{
		return callerSource;
	}

	public final void setSource(String source)
	{
		this.callerSource = source;
	}

	public final String getAddress()
	{
		return callerAddress;
	}

	public final void setAddress(String address)
	{
		this.callerAddress = address;
	}

	public final String getWebsite()
	{
		return callerWebsite;
	}

	public final void setWebsite(String website)
	{
		this.callerWebsite = website;
	}

	public final String getEmail()
	{
		return callerEmail;
	}

	public final void setEmail(String email)
	{
		this.callerEmail = email;
	}

	public final int getVotes()
	{
		return votes;
	}

	public final void setVotes(int votes)
	{
		this.votes = votes;
	}

	public final String getNote()
	{
		return callerNote;
	}

	public final void setNote(String note)
	{
		this.callerNote = note;
	}

	public final int getReportCount()
	{
		return reportCount;
	}

	public final void setReportCount(int reportCount)
	{
		this.reportCount = reportCount;
	}

	public final String getTag()
	{
		return callerTag;
	}

	public final int getRating()
	{
		return rating;
	}

	/**
	 * Leaves every field null or 0, so call setKey before compareTo is used on this object.
	 */
	public ContactDetails()
	{
	}

	/**
	 * Here type comes before category, while the other constructor takes category before type.
	 * Both are strings, so passing them in the wrong order compiles without complaint.
	 */
	public ContactDetails(String key, String name, String number, String city, String country, String type, String category, int reportCount, String image, String note, String email, String website, String address, String source)
	{
        this.key = key;
		this.callerName = name;
		this.callerNumber = number;
		this.callerCity = city;
		this.callerCountry = country;
		this.callerCategory = category;
		this.reportCount = reportCount;
		this.callerImage = image;
		this.callerNote = note;
		this.callerType = type;
		this.callerEmail = email;
		this.callerWebsite = website;
		this.callerAddress = address;
		this.callerSource = source;
	}

	/**
	 * rating and votes are separate ints in this order; swapping them also compiles.
	 */
	public ContactDetails(String uid, String key, String name, String number, String city, String country, String category, String type, String status, int rating, String tag, int votes, String email, String address)
	{
		this.callerUid = uid;
        this.key = key;
		this.callerName = name;
		this.callerNumber = number;
		this.callerCity = city;
		this.callerCountry = country;
		this.callerCategory = category;
		this.callerType = type;
		this.callerStatus = status;
		this.rating = rating;
		this.callerTag = tag;
		this.votes = votes;
		this.callerEmail = email;
		this.callerAddress = address;
	}

	public final String getName()
	{
		return this.callerName;
	}

	public final void setName(String name)
	{
		this.callerName = name;
	}

	public final String getUid()
	{
		return callerUid;
	}

	public final String getKey()
	{
		return key;
	}

	public final void setKey(String key)
	{
		this.key = key;
	}

	public final String getNumber()
	{
		return callerNumber;
	}

	public final void setNumber(String number)
	{
		this.callerNumber = number;
	}

	public final String getCity()
	{
		return callerCity;
	}

	public final void setCity(String city)
	{
		this.callerCity = city;
	}

	public final String getCountry()
	{
		return callerCountry;
	}

	public final void setCountry(String country)
	{
		this.callerCountry = country;
		if (country.equals("0"))
		{
		}
	}

	public final String getImage()
	{
		return callerImage;
	}

	public final void setImage(String image)
	{
		this.callerImage = image;
	}

	public final String getCategory()
	{
		return this.callerCategory;
	}

	public final void setCategory(String category)
	{
		this.callerCategory = category;
	}

	public final String getType()
	{
		return this.callerType;
	}

	public final void setType(String type)
	{
		this.callerType = type;
	}
}
