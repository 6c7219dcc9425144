package com.tormeria.whozcallinggdirectory.adapters;

import android.widget.TextView;

/**
 * This is the view holder for language (about) row. The purpose of this holder
 * is to make list scrolling smooth
 */
final class LanguageViewHolder {
	/**
	 * About Text View
	 */
	protected TextView aboutText;
	/**
	 * Adapter Instance
	 */
	final LanguageAdapter adapter;

	/**
	 * Default Constructor
	 * 
	 * @param adapter
	 *            Adapter Instance
	 */
	LanguageViewHolder(LanguageAdapter adapter) {
		// Each holder stays tied to the adapter that created it, since this final field is set
		// only once.
		this.adapter = adapter;
	}
}
