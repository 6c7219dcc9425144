/*
 * Handles taps on the button of an outgoing audio row, choosing the action from the file status
 * that the message keeps as an ordinal in unreadCount. A completed file opens in an external audio
 * player, a pending one starts uploading, and a starting or in-progress one is stopped. Status
 * changes go to the message, to the database row keyed by contactPhone, and to a broadcast named
 * with the messageId, so that listeners redraw.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

import java.io.File;

final class AudioClickListener implements View.OnClickListener
{
	final RightAudioChatItem holder;
	
	AudioClickListener(final RightAudioChatItem audioChatItem)
	{
		this.holder = audioChatItem;
	}

	@Override
	public final void onClick(View v)
	{
		if(holder.message.unreadCount == ChatBaseAdapter.FileStatus.FILE_COMPLETED.ordinal())
		{
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			// The audio file's path is held in the message's contact name field.
			Uri path = Uri.fromFile(new File(holder.message.getContactName()));
			intent.setDataAndType(path, "audio/*");
			// Needed because the activity is started from the application context rather than from
			// an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ApplicationContext.getContext().startActivity(intent);
		}
		else if(holder.message.unreadCount == ChatBaseAdapter.FileStatus.FILE_PENDING.ordinal())
		{
			holder.holder.audioButton.get().setText(R.string.cancel);
			// The in-memory status is set before the broadcast, so a redraw it triggers reads
			// FILE_IN_PROGRESS.
			holder.message.setUnreadCount(ChatBaseAdapter.FileStatus.FILE_IN_PROGRESS.ordinal());
			ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_NOTIFY_CHAT_ADAPTER_" + holder.message.messageId));
			DatabaseHelper.getInstance().updateChatFileStatus(holder.message.contactPhone, ChatBaseAdapter.FileStatus.FILE_IN_PROGRESS);
			AsyncHttpClient file = new AsyncHttpClient();
			Utilities.uploadFile(holder.message, file, "audio", ApplicationContext.getContext());
		}
		else if(holder.message.unreadCount == ChatBaseAdapter.FileStatus.FILE_IN_PROGRESS.ordinal() || holder.message.unreadCount == ChatBaseAdapter.FileStatus.FILE_STARTING.ordinal())
		{
			// An upload registered under this contactPhone is cancelled; with none registered, the
			// status drops straight back to FILE_PENDING and a failure broadcast tells listeners.
			AsyncHttpClient file = Utilities.uploaders.get(holder.message.contactPhone);
			try
			{
				if(file != null)
				{
					file.cancelRequests(ApplicationContext.getContext(), true);
				}
				else
				{
					DatabaseHelper.getInstance().updateChatFileStatus(holder.message.contactPhone, ChatBaseAdapter.FileStatus.FILE_PENDING);
					holder.message.setUnreadCount(ChatBaseAdapter.FileStatus.FILE_PENDING.ordinal());
					ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_FILE_UPLOAD_FAILED_" + holder.message.messageId).putExtra("BUNDLE_MESSAGE_ID", holder.message.contactPhone));
				}
			}
			catch(Exception e){}
			// Shown in both cases, after the cancel or the reset.
			holder.holder.audioButton.get().setText(R.string.Retry);
		}
	}
}
