/*
 * Caches the views of one voice-recording chat row, found once when the row layout is inflated, so
 * a recycled row can be filled without repeated lookups.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;

import java.lang.ref.WeakReference;

/**
 * Each view is held through a WeakReference, so the holder does not keep a view alive; get()
 * returns null once the view has been collected.
 */
final class RecordingRowHolder {
	public WeakReference<ImageButton> recorderButton;
	public WeakReference<SeekBar> seekBar;
	public WeakReference<RelativeLayout> recordingRow;
	public WeakReference<ImageView> contactImage;
	public WeakReference<TextView> timeText;
	public WeakReference<ImageView> statusImage;
	public WeakReference<TextView> durationText;
	public WeakReference<ProgressBar> progressBar;
	/**
	 * The row item this holder was made for, kept alongside the views.
	 */
	final RecordRowItem owner;

	public RecordingRowHolder(RecordRowItem row, View convertView) {
		this
		.owner = row;
		// The ids belong to the right-side recording layout, so convertView must come from that
		// layout; otherwise findViewById returns null and the references hold null.
		this.recorderButton = new WeakReference<ImageButton>(
				(ImageButton) convertView
						.findViewById(R.id.right_chat_recorder_button));
		this.seekBar = new WeakReference<SeekBar>(
				(SeekBar) convertView.findViewById(R.id.right_chat_recorder_seekBar));
		this.recordingRow = new WeakReference<RelativeLayout>(
				(RelativeLayout) convertView
						.findViewById(R.id.Right_Chat_Recording_Row));
		this.contactImage = new WeakReference<ImageView>(
				(ImageView) convertView
						.findViewById(R.id.right_recording_contact_image));

		this.timeText = new WeakReference<TextView>(
				(TextView) convertView
						.findViewById(R.id.right_chat_recorder_time));

		this.statusImage = new WeakReference<ImageView>(
				(ImageView) convertView
						.findViewById(R.id.right_chat_recorder_status));

		this.durationText = new WeakReference<TextView>(
				(TextView) convertView
						.findViewById(R.id.right_recorder_duration));

		this.progressBar = new WeakReference<ProgressBar>(
				(ProgressBar) convertView
						.findViewById(R.id.right_chat_recorder_progressBar));
	}

}
