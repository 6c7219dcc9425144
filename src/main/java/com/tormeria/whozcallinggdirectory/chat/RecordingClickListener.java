/*
 * Handles taps on a recording row's button as a small state machine over the message's
 * unreadCount, read as a FileStatus ordinal. PAUSED and PLAYING toggle playback through
 * AudioPlaybackManager, PENDING starts a download of type "recorder", and IN_PROGRESS cancels the
 * transfer. Any other status does nothing. The new status is written to the in-memory message and
 * the button is updated directly; for downloads, the status is also stored in the database.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.chat.ChatBaseAdapter.FileStatus;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

final class RecordingClickListener implements View.OnClickListener {
    final LeftRecordingRow row;

    RecordingClickListener(LeftRecordingRow leftRecordingRow) {
        this.row = leftRecordingRow;
    }

    @Override
    public final void onClick(View arg0) {
        if (this.row.message.unreadCount == FileStatus.FILE_PAUSED.ordinal()) {
            // The status and icon change only when play reports success, so a failed start leaves
            // the row paused.
            if (AudioPlaybackManager.instance.play(this.row.message)) {
                this.row.message.unreadCount = FileStatus.FILE_PLAYING.ordinal();
                this.row.holder.playButton.get().setImageResource(R.drawable.ic_media_pause);
            }
        } else if (this.row.message.unreadCount == FileStatus.FILE_PLAYING.ordinal()) {
            // Pause works the same way: a false result keeps PLAYING and the pause icon.
            if (AudioPlaybackManager.instance.pause(this.row.message)) {
                this.row.message.unreadCount = FileStatus.FILE_PAUSED.ordinal();
                this.row.holder.playButton.get().setImageResource(R.drawable.ic_media_play);
            }
        } else if (this.row.message.unreadCount == FileStatus.FILE_PENDING.ordinal()) {
            // The status is set before the notify broadcast, so a rebind in
            // LeftRecordingRow.getView renders the progress bar instead of the download button.
            this.row.message.unreadCount = FileStatus.FILE_IN_PROGRESS.ordinal();
            this.row.holder.playButton.get().setImageResource(R.drawable.filecancel);
            this.row.holder.seekBar.get().setVisibility(View.GONE);
            this.row.holder.progressBar.get().setVisibility(View.VISIBLE);
            this.row.holder.progressBar.get().setIndeterminate(false);
            ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_NOTIFY_CHAT_ADAPTER_" + this.row.message.messageId));
            DatabaseHelper.getInstance();
            DatabaseHelper.updateChatFileStatus(this.row.message.contactPhone, FileStatus.FILE_IN_PROGRESS);
            Utilities.downloadFile(this.row.message, new AsyncHttpClient(), "recorder");
        } else if (this.row.message.unreadCount == FileStatus.FILE_IN_PROGRESS.ordinal()) {
            // This path matches ImageDownloadClickListener: it interrupts running requests when a
            // client is registered under contactPhone, and any exception in either branch is
            // swallowed.
            AsyncHttpClient handler = Utilities.uploaders.get(this.row.message.contactPhone);
            try {
                if (handler != null) {
                    handler.cancelRequests(ApplicationContext.getContext(), true);
                } else {
                    // No running transfer: mark the file as pending again
                    DatabaseHelper.getInstance();
                    DatabaseHelper.updateChatFileStatus(this.row.message.contactPhone, FileStatus.FILE_PENDING);
                    ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_FILE_DOWNLOAD_FAILED_" + this.row.message.messageId).putExtra("BUNDLE_MESSAGE_OBJECT", this.row.message));
                }
            } catch (Exception e) {
            }
        }
    }
}
