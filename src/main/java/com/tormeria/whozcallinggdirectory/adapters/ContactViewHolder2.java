/*
 * Caches the name and number views of one contact row, with its owning adapter.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.widget.TextView;

final class ContactViewHolder2 {

	ContactViewHolder2(StickyContactAdapter2 adapter) {
		owner = adapter;
	}

	final StickyContactAdapter2 owner;
	protected TextView nameView;
	protected TextView numberView;

}
