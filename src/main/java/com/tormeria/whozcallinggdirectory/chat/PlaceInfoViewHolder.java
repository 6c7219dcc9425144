/*
 * Caches the title, location and icon views of one place row, so reused rows skip findViewById.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.widget.ImageView;
import android.widget.TextView;

final class PlaceInfoViewHolder {

	final PlaceInfoAdapter adapter;
	TextView titleView;
	TextView locationView;
	ImageView iconView;
	
	PlaceInfoViewHolder(PlaceInfoAdapter placeInfoAdapter) {
		adapter=placeInfoAdapter;
	}

}
