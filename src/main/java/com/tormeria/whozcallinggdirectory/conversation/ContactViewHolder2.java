package com.tormeria.whozcallinggdirectory.conversation;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * Just holder class
 */
final class ContactViewHolder2 {

	/** Various elements of the custom row */
	TextView username;
	/**
	 * Filled once per inflated row in FavoriteAdapter and reused through the row's tag.
	 */
	ImageView picture;

}
