package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.view.View;

import com.a.a.a.a_2;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

/**
 * Cancels the tracked upload for this message. If none is tracked, it stores PENDING in memory and
 * in the database and broadcasts an upload failure for this chat.
 */
final class ImageRetryListener implements View.OnClickListener
{
	final ImageRowItem row;
	
	ImageRetryListener(final ImageRowItem rowItem)
	{
		this.row = rowItem;
	}

	@Override
	public final void onClick(View v)
	{
		try
		{
			a_2 file = Utilities.uploaders.get(row.message.messageId);
			if(file != null)
			{
				file.a(ApplicationContext.getContext());
			}
			else
			{
				DatabaseHelper.getInstance().updateChatFileStatus(row.message.messageId, ChatBaseAdapter.FileStatus.FILE_PENDING);
				row.message.setUnreadCount(ChatBaseAdapter.FileStatus.FILE_PENDING.ordinal());
				ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_FILE_UPLOAD_FAILED_" + row.message.chatId).putExtra("BUNDLE_MESSAGE_ID", row.message.messageId));
			}
		}
		catch(Exception e){}
	}
}
