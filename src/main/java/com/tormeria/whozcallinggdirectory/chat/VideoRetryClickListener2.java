/*
 * Cancels a video message's transfer when its spinner is tapped.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.chat.ChatBaseAdapter.FileStatus;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

final class VideoRetryClickListener2 implements
		View.OnClickListener {
	final VideoChatRow row;

	VideoRetryClickListener2(VideoChatRow row) {
		this.row = row;
	}

	@Override
	public final void onClick(View v) {
		// cancel the uploading task here
		AsyncHttpClient pendingTask = Utilities.uploaders
				.get(row.message.contactPhone);
		try {
			// A live client is cancelled with interruption allowed. Without one, the message is
			// reset to pending in both the database and memory, so a redraw shows the download
			// button again. A failure broadcast then carries contactPhone under BUNDLE_MESSAGE_ID.
			// Exceptions are swallowed.
			if (pendingTask != null) {
				pendingTask.cancelRequests(ApplicationContext.getContext(), true);
			} else {
				DatabaseHelper.getInstance().updateChatFileStatus(
						row.message.contactPhone,
						FileStatus.FILE_PENDING);

				row.message.setUnreadCount(FileStatus.FILE_PENDING
						.ordinal());
				ApplicationContext.getContext().sendBroadcast(
						new Intent("ACTION_FILE_UPLOAD_FAILED_"
								+ row.message.messageId).putExtra(
								"BUNDLE_MESSAGE_ID", row.message.contactPhone));
			}
		} catch (Exception e) {

		}

	}
}
