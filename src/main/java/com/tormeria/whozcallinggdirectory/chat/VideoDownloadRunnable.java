/*
 * Marks a video message in progress and starts its file transfer through Utilities.uploadFile with
 * the "video" type, running on a plain thread started by the button listener.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.chat.ChatBaseAdapter.FileStatus;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

final class VideoDownloadRunnable implements Runnable {
	final VideoDownloadClickListener2 listener;

	VideoDownloadRunnable(VideoDownloadClickListener2 listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.row.holder.button.get().setVisibility(View.GONE);
		listener.row.holder.progressBar.get().setVisibility(
				View.VISIBLE);

		// The in-memory status, the broadcast to that message's listeners and the database row are
		// all set to in progress before the transfer begins, so a redrawn row shows the spinner.
		listener.row.message
				.setUnreadCount(FileStatus.FILE_IN_PROGRESS
						.ordinal());
		// start the uploading task here
		ApplicationContext.getContext().sendBroadcast(
				new Intent("ACTION_NOTIFY_CHAT_ADAPTER_"
						+ listener.row.message.messageId));
		DatabaseHelper.getInstance().updateChatFileStatus(
				listener.row.message.contactPhone,
				FileStatus.FILE_IN_PROGRESS);
		AsyncHttpClient uploadTask = new AsyncHttpClient();
		Utilities.uploadFile(listener.row.message, uploadTask, "video",
				ApplicationContext.getContext());

	}
}
