/*
 * Cancels an image upload when its spinner is tapped.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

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
			// Running uploads are registered in Utilities.uploaders under the message's
			// contactPhone; if one exists, its requests are cancelled.
			AsyncHttpClient file = Utilities.uploaders.get(row.message.contactPhone);
			if(file != null)
			{
				file.cancelRequests(ApplicationContext.getContext(), true);
			}
			else
			{
				// With no registered upload, the status is reset to FILE_PENDING in the database
				// and in memory, and a broadcast carrying contactPhone as BUNDLE_MESSAGE_ID tells
				// this chat's listeners that the upload failed.
				DatabaseHelper.getInstance().updateChatFileStatus(row.message.contactPhone, ChatBaseAdapter.FileStatus.FILE_PENDING);
				row.message.setUnreadCount(ChatBaseAdapter.FileStatus.FILE_PENDING.ordinal());
				ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_FILE_UPLOAD_FAILED_" + row.message.messageId).putExtra("BUNDLE_MESSAGE_ID", row.message.contactPhone));
			}
		}
		catch(Exception e){}
	}
}
