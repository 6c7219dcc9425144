package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

/**
 * Marks the image message in progress in memory and in the database, notifies this chat's adapter,
 * then starts an "image" upload with a new AsyncHttpClient.
 */
final class ImageUploadTask implements Runnable
{
	final ImagePendingClickListener listener;

	ImageUploadTask(final ImagePendingClickListener imagePendingClickListener)
	{
		this.listener = imagePendingClickListener;
	}

	@Override
	public final void run()
	{
		listener.row.holder.button.get().setVisibility(View.GONE);
		listener.row.holder.progressBar.get().setVisibility(View.VISIBLE);
		listener.row.message.setUnreadCount(ChatBaseAdapter.FileStatus.FILE_IN_PROGRESS.ordinal());
		// The action name ends with the chat id.
		ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_NOTIFY_CHAT_ADAPTER_" + listener.row.message.messageId));
		DatabaseHelper.getInstance().updateChatFileStatus(listener.row.message.contactPhone, ChatBaseAdapter.FileStatus.FILE_IN_PROGRESS);
		AsyncHttpClient file = new AsyncHttpClient();
		Utilities.uploadFile(listener.row.message, file, "image", ApplicationContext.getContext());
	}
}
