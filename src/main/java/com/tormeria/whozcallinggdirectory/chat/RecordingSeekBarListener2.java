/*
 * Lets the user drag through a voice recording. Drags move the shared player and the message's
 * stored position, and releasing the thumb asks the adapter to redraw that message's row.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.util.Log;
import android.widget.SeekBar;

import com.tormeria.whozcallinggdirectory.ApplicationContext;

final class RecordingSeekBarListener2 implements
		SeekBar.OnSeekBarChangeListener {
	final RecordRowItem row;

	RecordingSeekBarListener2(RecordRowItem row) {
		this.row = row;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		ApplicationContext
				.getContext()
				.sendBroadcast(
						new Intent("ACTION_NOTIFY_CHAT_ADAPTER_"
								+ row.message.messageId));
		Log.d("seekBar", "onStopTrackingTouch");
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags seek. Progress set by code during playback is ignored, so those updates
		// do not loop back into a seek.
		if (fromUser) {
			row.message.setDistance(progress);
			AudioPlaybackManager.instance.seekTo(
					row.message, progress);
			Log.d("seekBar", progress + "");
		}
	}
}
