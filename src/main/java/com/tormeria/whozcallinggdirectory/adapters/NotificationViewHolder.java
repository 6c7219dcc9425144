package com.tormeria.whozcallinggdirectory.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View holder to hold notification items to prevent lagging of list view
 * 
 */
public final class NotificationViewHolder {
	/**
	 * ImageView for notification
	 */
	protected ImageView image;
	/**
	 * Main text
	 */
	protected TextView text;
	/**
	 * Status text
	 */
	protected TextView status;
	/**
	 * Background layout
	 */
	protected RelativeLayout layout;
	/**
	 * Title text
	 */
	protected TextView title;
	/**
	 * Adapter Instance
	 */
	final NotificationAdapter adapter;

	/**
	 * Default Constructor
	 * 
	 * @param adapter
	 *            Adapter Instance
	 */
	public NotificationViewHolder(NotificationAdapter adapter) {
		// One holder is made for each inflated row and stored in that row's tag. The adapter's
		// public holder field refers to the last one bound.
		this.adapter = adapter;
	}
}
