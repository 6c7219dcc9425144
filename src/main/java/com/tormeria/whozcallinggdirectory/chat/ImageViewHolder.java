/*
 * Finds the views of an outgoing image row once, at inflation, and keeps them as weak references
 * so each bind reuses them. The upload listeners reach the button and the spinner through the
 * row's holder.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;

import java.lang.ref.WeakReference;

final class ImageViewHolder
{
	final ImageRowItem row;
	public WeakReference<ImageView> imageView;
	public WeakReference<TextView> timeText;
	public WeakReference<ImageView> statusIcon;
	/**
	 * The row calls setSpinSpeed and startSpinning on this view on each bind; like the others, it
	 * is held weakly, so get() returns null once it has been collected.
	 */
	public WeakReference<AntroidProgressBar> progressBar;
	public WeakReference<Button> button;
	
	public ImageViewHolder(final ImageRowItem imageRowItem, View v)
	{
		this.row = imageRowItem;
		imageView = new WeakReference<ImageView>((ImageView) v.findViewById(R.id.right_chat_image_image));
		timeText = new WeakReference<TextView>((TextView) v.findViewById(R.id.right_chat_image_time));
		statusIcon = new WeakReference<ImageView>((ImageView) v.findViewById(R.id.right_chat_image_status));
		progressBar = new WeakReference<AntroidProgressBar>((AntroidProgressBar) v.findViewById(R.id.right_chat_image_progress));
		button = new WeakReference<Button>((Button) v.findViewById(R.id.right_chat_image_button));
	}
}
