package com.tormeria.whozcallinggdirectory.model;

/**
 * One row of tbl_notifications, in the column order of DatabaseHelper.getNotifications: id, tag (the type), text,
 * priority, url, status (the date, or "0" for none).
 */
public final class NotificationItem 
{
	private String id;
	private String type;
	private String text;
	private String priority;
	private String url;
	private String status;

	public NotificationItem(String id, String type, String text, String priority, String url, String status) 
	{
		this.id = id;
		this.type = type;
		this.text = text;
		this.priority = priority;
		this.url = url;
		this.status = status;
	}

	public final String getId() 
	{
		return id;
	}

	public final String getType() 
	{
		return type;
	}

	public final String getText() 
	{
		return text;
	}

	public final String getUrl() 
	{
		return url;
	}

	public final String getStatus() 
	{
		return status;
	}

	/**
   * "-1" shows the title; the built-in notifications have id "-1".
   */
	public final String getTitleFlag() 
	{
		return id;
	}

	/**
   * "REQUEST" marks a number request, whose data is the search's "&&"-separated parts.
   */
	public final String getNature() 
	{
		return priority;
	}

	public final String getData() 
	{
		return text;
	}
}
