/*
 * Caches each child view of one search result row that SearchResultAdapter fills or toggles: the
 * contact fields, the load-more area with its icon and progress bar, the fof count and its layout,
 * and the badge.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ResultViewHolder {
	
	ResultViewHolder(SearchResultAdapter adapter) {
		  owner = adapter;
		}
	final SearchResultAdapter owner;
	
	protected TextView nameView;
	protected TextView numberView;
	protected ImageView photo;
	protected ImageView statusIcon;
	protected RelativeLayout loadMoreLayout;
	protected RelativeLayout mainLayout;
	protected ImageView loadMoreIcon;
	protected	ProgressBar progressBar; 
	protected TextView fofCount;
	protected RelativeLayout fofLayout;
	protected ImageView badge;
	
}
