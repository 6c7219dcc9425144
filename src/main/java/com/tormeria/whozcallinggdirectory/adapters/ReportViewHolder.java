package com.tormeria.whozcallinggdirectory.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * View holder is used to make scrolling of list smooth and prevent lagging
 * 
 * 
 */
public final class ReportViewHolder {
	/**
	 * Caller Name
	 */
	protected TextView name;
	/**
	 * Caller Number
	 */
	protected TextView number;
	/**
	 * Date of report made
	 */
	protected TextView date;
	/**
	 * Status of report (accepted, pending, rejected)
	 */
	protected TextView status;
	/**
	 * Caller's image view
	 */
	protected ImageView image;
	/**
	 * Adapter Instance
	 */
	final ReportAdapter adapter;

	/**
	 * 
	 * Default Constructor
	 * 
	 * @param adapter
	 *            Adapter Instance
	 */
	public ReportViewHolder(ReportAdapter adapter) {
		this.adapter = adapter;
	}

}
