package com.tormeria.whozcallinggdirectory.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder class to hold country view elements
 * 
 * 
 */
final class CountryViewHolder {
	/**
	 * Country Name Text View
	 */
	TextView nameView;
	/**
	 * Country Region Text View
	 */
	TextView regionView;
	/**
	 * Country Flag Image View
	 */
	ImageView flagView;
	/**
	 * Country ISO View
	 */
	TextView isoView;
	/**
	 * Adapter Instance
	 */
	final CountryAdapter adapter;

	/**
	 * Default Constructor
	 * 
	 * @param adapter
	 *            Adapter instance
	 */
	private CountryViewHolder(CountryAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Constructor used by the adapter
	 * 
	 * @param adapter
	 *            Adapter instance
	 * @param unused
	 *            Not used
	 */
	CountryViewHolder(CountryAdapter adapter, byte unused) {
		// The adapter builds holders through this constructor because the one-argument constructor
		// is private. Both end with the adapter field set once.
		this(adapter);
	}
}
