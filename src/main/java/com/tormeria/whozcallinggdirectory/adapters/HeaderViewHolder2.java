/*
 * Caches the label view of one section header in the sticky contact list.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.widget.TextView;

final class HeaderViewHolder2 {

	HeaderViewHolder2(StickyContactAdapter2 adapter) {
		owner = adapter;
	}

	final StickyContactAdapter2 owner;
	TextView label;

}
