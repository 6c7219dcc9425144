/*
 * Drives the play/pause and upload/cancel button of a voice-recording row as a small state
 * machine. The message's unreadCount field holds a FileStatus ordinal. Paused and playing toggle
 * through the shared audio player, pending starts an upload, and in-progress or starting cancels
 * it. Each change is broadcast under an action suffixed with the message id, so only that
 * message's listeners refresh. Statuses not listed, such as completed, are ignored.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.chat.ChatBaseAdapter.FileStatus;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

final class RecordingClickListener2 implements
		View.OnClickListener {
	final RecordRowItem row;

	RecordingClickListener2(RecordRowItem row) {
		this.row = row;
	}

	@Override
	public final void onClick(View v) {
		// The icon and stored state change only when the player reports success, so a failed play
		// leaves the row paused.
		if (row.message.unreadCount == FileStatus.FILE_PAUSED.ordinal()) {
			if (AudioPlaybackManager.instance
					.play(row.message)) {
				row.message.unreadCount = FileStatus.FILE_PLAYING
						.ordinal();
				ApplicationContext.getContext().sendBroadcast(
						new Intent("ACTION_NOTIFY_CHAT_ADAPTER_"
								+ row.message.messageId));

				row.holder.recorderButton.get().setImageResource(
						R.drawable.ic_media_pause);
			}
		} else if (row.message.unreadCount == FileStatus.FILE_PLAYING
				.ordinal()) {
			if (AudioPlaybackManager.instance
					.pause(row.message)) {
				row.message.unreadCount = FileStatus.FILE_PAUSED
						.ordinal();
				ApplicationContext.getContext().sendBroadcast(
						new Intent("ACTION_NOTIFY_CHAT_ADAPTER_"
								+ row.message.messageId));

				row.holder.recorderButton.get().setImageResource(
						R.drawable.ic_media_play);
			}
		} else if (row.message.unreadCount == FileStatus.FILE_PENDING
				.ordinal()) {
			// The seek bar gives way to a determinate progress bar, and the database status, keyed
			// by contactPhone, is saved before the upload starts.
			row.message.unreadCount = FileStatus.FILE_IN_PROGRESS
					.ordinal();
			ApplicationContext.getContext().sendBroadcast(
					new Intent("ACTION_NOTIFY_CHAT_ADAPTER_"
							+ row.message.messageId));
			// start the uploading task here
			row.holder.recorderButton.get().setImageResource(
					R.drawable.filecancel);
			row.holder.seekBar.get().setVisibility(View.GONE);
			row.holder.progressBar.get().setVisibility(View.VISIBLE);
			row.holder.progressBar.get().setIndeterminate(false);
			DatabaseHelper.getInstance().updateChatFileStatus(
					row.message.contactPhone,
					FileStatus.FILE_IN_PROGRESS);

			AsyncHttpClient uploadTask = new AsyncHttpClient();
			Utilities.uploadFile(row.message, uploadTask, "recorder",
					ApplicationContext.getContext());

		} else if ((row.message.unreadCount == FileStatus.FILE_IN_PROGRESS
				.ordinal())
				|| (row.message.unreadCount == FileStatus.FILE_STARTING
						.ordinal())) {
			// cancel the uploading task here
			row.message.unreadCount = FileStatus.FILE_PENDING
					.ordinal();
			ApplicationContext.getContext().sendBroadcast(
					new Intent("ACTION_NOTIFY_CHAT_ADAPTER_"
							+ row.message.messageId));
			try {
				// Active uploads are looked up by contactPhone. A found client has its requests
				// cancelled with interruption allowed. With no client, the row is reset to pending
				// in the database and a failure broadcast carries contactPhone under
				// BUNDLE_MESSAGE_ID. Any exception is swallowed, leaving the in-memory status
				// pending.
				AsyncHttpClient pendingTask = Utilities.uploaders
						.get(row.message.contactPhone);
				if (pendingTask != null) {
					pendingTask
							.cancelRequests(ApplicationContext.getContext(), true);
				} else {
					DatabaseHelper.getInstance().updateChatFileStatus(
							row.message.contactPhone,
							FileStatus.FILE_PENDING);

					row.message
							.setUnreadCount(FileStatus.FILE_PENDING.ordinal());
					ApplicationContext.getContext().sendBroadcast(
							new Intent("ACTION_FILE_UPLOAD_FAILED_"
									+ row.message.messageId).putExtra(
									"BUNDLE_MESSAGE_ID",
									row.message.contactPhone));
				}
			} catch (Exception e) {

			}
		}

	}
}
