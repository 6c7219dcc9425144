/*
 * Caches the views of one inflated left voice-recording row: the play/cancel button, seek bar,
 * transfer progress bar, contact image, time, duration and outer layout. Each is held through a
 * WeakReference, whose get() returns null once the view is no longer strongly reachable.
 * LeftRecordingRow fills these on each bind, and its click and seek listeners reach them through
 * the row's holder field.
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

final class LeftRecordingHolder {
    final LeftRecordingRow row;

    /**
     * The outer layout whose width LeftRecordingRow sets to a share of the display width.
     */
    public WeakReference<RelativeLayout> container;

    public WeakReference<ImageView> contactImage;

    /**
     * Shows the mm:ss length, or the file size while the file is in a transfer or pending state.
     */
    public WeakReference<TextView> durationView;

    public WeakReference<ImageButton> playButton;
    public WeakReference<ProgressBar> progressBar;
    public WeakReference<SeekBar> seekBar;

    public WeakReference<TextView> timeView;

    public LeftRecordingHolder(LeftRecordingRow this$0, View row) {
        this.row = this$0;
        this.playButton = new WeakReference<>((ImageButton) row.findViewById(R.id.left_chat_recorder_button));
        this.seekBar = new WeakReference<>((SeekBar) row.findViewById(R.id.left_chat_recorder_seekBar));
        this.container = new WeakReference<>((RelativeLayout) row.findViewById(R.id.left_Chat_Recording_Row));
        this.contactImage = new WeakReference<>((ImageView) row.findViewById(R.id.left_recording_contact_image));
        this.timeView = new WeakReference<>((TextView) row.findViewById(R.id.left_chat_recorder_time));
        this.durationView = new WeakReference<>((TextView) row.findViewById(R.id.left_recorder_duration));
        this.progressBar = new WeakReference<>((ProgressBar) row.findViewById(R.id.left_chat_recorder_progressBar));
    }
}
