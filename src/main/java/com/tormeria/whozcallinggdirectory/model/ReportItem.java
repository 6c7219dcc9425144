package com.tormeria.whozcallinggdirectory.model;

/**
 * One row of the reports table, in the column order of DatabaseHelper.getReports: id, name, image URL, number (mo),
 * reason, date, status.
 */
public final class ReportItem 
{
	private String id;
	private String name;
	private String imageUrl;
	private String number;
	private String reason;
	private String date;
	private String status;

	public ReportItem(String id, String name, String imageUrl, String number, String reason, String date, String status) 
	{
		this.id = id;
		this.name = name;
		this.imageUrl = imageUrl;
		this.number = number;
		this.reason = reason;
		this.date = date;
		this.status = status;
	}

	public final String getId() 
	{
		return id;
	}

	public final String getName() 
	{
		return name;
	}

	public final String getImageUrl() 
	{
		return imageUrl;
	}

	public final String getNumber() 
	{
		return number;
	}

	public final String getDate() 
	{
		return date;
	}

	public final String getStatus() 
	{
		return status;
	}
}
