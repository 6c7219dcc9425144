/*
 * Caches the views of one outgoing video chat row. They are found once at inflate time and held
 * through WeakReferences, so the holder keeps none of them alive.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;

import java.lang.ref.WeakReference;

final class VideoRowHolder {
	public WeakReference<ImageView> thumbnail;
	public WeakReference<TextView> timeText;
	public WeakReference<ImageView> statusImage;
	public WeakReference<AntroidProgressBar> progressBar;
	public WeakReference<Button> button;
	/**
	 * The row that first inflated this view; a recycled view keeps this value even when another
	 * row reuses it.
	 */
	final VideoChatRow row;

	public VideoRowHolder(VideoChatRow owner, View convertView) {
		this
		.row = owner;
		this.thumbnail = new WeakReference<ImageView>(
				(ImageView) convertView
						.findViewById(R.id.right_chat_Video_image));
		this.timeText = new WeakReference<TextView>(
				(TextView) convertView
						.findViewById(R.id.right_chat_Video_time));

		this.statusImage = new WeakReference<ImageView>(
				(ImageView) convertView
						.findViewById(R.id.right_chat_Video_status));
		// The spinner is the custom AntroidProgressBar type, so the layout view with this id must
		// be one.
		this.progressBar = new WeakReference<AntroidProgressBar>(
				(AntroidProgressBar) convertView
						.findViewById(R.id.right_chat_Video_progress));

		this.button = new WeakReference<Button>((Button) convertView
				.findViewById(R.id.right_chat_Video_button));
	}
}
