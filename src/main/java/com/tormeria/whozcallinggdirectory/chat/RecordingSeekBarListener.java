/*
 * Lets the user scrub through a recording. Dragging the seek bar stores the new position on the
 * message and seeks AudioPlaybackManager to it. Releasing the bar broadcasts a refresh keyed by
 * the message's messageId.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.util.Log;
import android.widget.SeekBar;

import com.tormeria.whozcallinggdirectory.ApplicationContext;

final class RecordingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LeftRecordingRow row;

    RecordingSeekBarListener(LeftRecordingRow leftRecordingRow) {
        this.row = leftRecordingRow;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code arrive with fromUser false and are ignored, so updating the bar
        // programmatically does not trigger a seek.
        if (fromUser) {
            // The position is kept on the message through setDistance, as a float copy of
            // progress.
            this.row.message.setDistance((float) progress);
            AudioPlaybackManager.instance.seekTo(this.row.message, progress);
            Log.d("left seekBar", new StringBuilder().append(progress).toString());
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_NOTIFY_CHAT_ADAPTER_" + this.row.message.messageId));
    }
}
