/*
 * Holds the five child views of one history row and the adapter that made it, so getView can
 * rebind the row without looking them up again.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class CallHistoryViewHolder {

	public CallHistoryViewHolder(CallHistoryAdapter adapter) {
		owner = adapter;
	}

	final CallHistoryAdapter owner;
	protected TextView nameView;
	protected TextView numberView;
	protected ImageView resultImage;
	protected TextView dateView;
	protected ImageView typeImage;
}
