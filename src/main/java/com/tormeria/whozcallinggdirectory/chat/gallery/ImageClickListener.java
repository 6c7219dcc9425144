/*
 * Passes a click on one thumbnail to an OnItemSelectedListener, together with the position fixed
 * when the listener was made.
 */
package com.tormeria.whozcallinggdirectory.chat.gallery;

import android.view.View;

public final class ImageClickListener implements View.OnClickListener {

	/**
	 * Fixed when the listener is built; clicks always report this value.
	 */
	private int position;
	private OnItemSelectedListener listener;
	public ImageClickListener(final OnItemSelectedListener listener, final int position){
		this.position = position;
		this.listener = listener;
	}
	
	@Override
	public final void onClick(final View view) {
		this.listener.onItemSelected(this.position);
	}

}
