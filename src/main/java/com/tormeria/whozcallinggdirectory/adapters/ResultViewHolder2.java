package com.tormeria.whozcallinggdirectory.adapters;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 
 * View holder is used so we can quickly scroll list view items without problems
 * of lagging
 * 
 */
final class ResultViewHolder2 {

	/**
	 * Caller's Image
	 */
	protected ImageView image;
	/**
	 * Caller's Number
	 */
	protected TextView number;
	/**
	 * Caller's Name
	 */
	protected TextView name;
	/**
	 * Caller's Status Image
	 */
	protected ImageView statusImage;
	/**
	 * Main Layout
	 */
	protected RelativeLayout mainLayout;
	/**
	 * Load More Layout
	 */
	protected RelativeLayout loadMoreLayout;
	/**
	 * Load More Image button
	 */
	protected ImageView loadMore;
	/**
	 * Progress Bar
	 */
	protected ProgressBar progress;
	/**
	 * Badge Image View
	 */
	ImageView badge;
	/**
	 * FOF Layout
	 */
	protected RelativeLayout fofLayout;
	/**
	 * FOF Count
	 */
	protected TextView fofCount;
	/**
	 * Adapter Instance
	 */
	final ResultAdapter adapter;

	/**
	 * Default Constructor
	 * 
	 * @param adapter
	 *            Adapter Instance
	 */
	ResultViewHolder2(ResultAdapter adapter) {
		// One holder is made for each inflated result row and kept in its tag. It holds the views
		// of both the normal result layout and the load-more/progress layout, which rank switches
		// between.
		this.adapter = adapter;
	}

}
