package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

import java.io.File;

/**
 * Button of a received audio row: a pending file is downloaded, a running download is cancelled,
 * and a downloaded file is opened in a player.
 */
final class LeftAudioClickListener implements View.OnClickListener {

	final LeftAudioRow row;

	LeftAudioClickListener(LeftAudioRow row) {
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		MessageObject message = row.message;
		if (message.unreadCount == ChatBaseAdapter.FileStatus.FILE_PENDING.ordinal()) {
			row.button.setText(R.string.cancel);
			row.progressBar.setVisibility(View.VISIBLE);
			message.setUnreadCount(ChatBaseAdapter.FileStatus.FILE_IN_PROGRESS.ordinal());
			ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_NOTIFY_CHAT_ADAPTER_" + message.messageId));
			DatabaseHelper.getInstance().updateChatFileStatus(message.contactPhone, ChatBaseAdapter.FileStatus.FILE_IN_PROGRESS);
			Utilities.downloadFile(message, new AsyncHttpClient(), "audio");
		} else if (message.unreadCount == ChatBaseAdapter.FileStatus.FILE_STARTING.ordinal()
				|| message.unreadCount == ChatBaseAdapter.FileStatus.FILE_IN_PROGRESS.ordinal()) {
			AsyncHttpClient task = Utilities.uploaders.get(message.contactPhone);
			try {
				if (task != null) {
					task.cancelRequests(ApplicationContext.getContext(), true);
				} else {
					DatabaseHelper.getInstance().updateChatFileStatus(message.contactPhone, ChatBaseAdapter.FileStatus.FILE_PENDING);
					ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_FILE_DOWNLOAD_FAILED_" + message.messageId).putExtra("BUNDLE_MESSAGE_OBJECT", message));
				}
			} catch (Exception e) {
			}
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(message.getContactName())), "audio/*");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ApplicationContext.getContext().startActivity(intent);
		}
	}
}
