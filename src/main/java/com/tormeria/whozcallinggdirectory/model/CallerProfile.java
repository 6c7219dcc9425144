/*
 * Holds a caller's profile. Location fields are public mutable strings, account and session fields
 * sit behind getters, and the two token fields are the only ones with setters. Both tokens start
 * as the string "0" rather than null until setAccessToken or setRefreshToken replaces them.
 */
package com.tormeria.whozcallinggdirectory.model;

public final class CallerProfile
{
	public String name;
	public String address;
	public String city;
	public String state;
	public String zip;
	public String country;
	public String latitude;
	public String longitude;
	private String deviceId;
	private String language;
	private String timezone;
	private String sessionId;
	private String secret;
	private String email;
	private String status;
	private String birthday;
	private String photo;
	private int rank;
	private String refreshToken = "0";
	private String accessToken = "0";
	public String phone;

	final public String getAvatarUrl()
	{
		return avatarUrl;
	}

	String nickname;
	String avatarUrl;

	/**
	 * Every argument except rank is a string taken by position, in an order unlike the fields:
	 * phone and status come between latitude and longitude, state and secret sit near the end, and
	 * avatar fills avatarUrl. Swapping two of them still compiles. The two tokens are not
	 * parameters.
	 */
	public CallerProfile(String name, String address, String city, String zip, String country, String latitude, String phone, String status, String longitude, String deviceId, String language, String timezone, String sessionId, String email, String birthday, String photo, int rank, String state, String secret, String nickname, String avatar)
	{
		this.name = name;
		this.address = address;
		this.city = city;
		this.state = state;
		this.zip = zip;
		this.country = country;
		this.latitude = latitude;
		this.longitude = longitude;
		this.deviceId = deviceId;
		this.language = language;
		this.timezone = timezone;
		this.sessionId = sessionId;
		this.email = email;
		this.status = status;
		this.birthday = birthday;
		this.photo = photo;
		this.rank = rank;
		this.phone = phone;
		this.secret = secret;
		this.nickname = nickname;
		this.avatarUrl = avatar;
	}

	final public String getAccessToken()
	{
		return accessToken;
	}

	final public void setAccessToken(String accessToken)
	{
		this.accessToken = accessToken;
	}

	final public String getRefreshToken()
	{
		return refreshToken;
	}

	final public void setRefreshToken(String refreshToken)
	{
		this.refreshToken = refreshToken;
	}

	final public int getRank()
	{
		return rank;
	}

	/**
	 * Sets rank to 2 whatever its current value, so a second call changes nothing and a rank above
	 * 2 is lowered.
	 */
	public final void promote()
	{
		rank = 2;
	}

	final public String getSecret()
	{
		return secret;
	}

	final public String getPhoto()
	{
		return photo;
	}

	final public String getStatus()
	{
		return status;
	}

	final public String getEmail()
	{
		return email;
	}

	final public String getSessionId()
	{
		return sessionId;
	}

	final public String getDeviceId()
	{
		return deviceId;
	}

	final public String getBirthday()
	{
		return birthday;
	}

	final public String getLanguage()
	{
		return language;
	}

	final public String getTimezone()
	{
		return timezone;
	}
}
