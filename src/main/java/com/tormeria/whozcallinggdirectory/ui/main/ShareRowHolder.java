/*
 * Holds a share row's icon and label views so ShareAdapter can refill a recycled row without
 * looking them up again.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.widget.ImageView;
import android.widget.TextView;

final class ShareRowHolder { 
	final ShareAdapter adapter;
	
	ShareRowHolder(final ShareAdapter adapter){
		this.adapter = adapter;
	}
	
	ImageView icon;
	TextView text;
}
