/*
 * Restarts a video download. It switches the row to the spinner at once, marks the message and its
 * database record FILE_IN_PROGRESS, and broadcasts a notify for the adapter keyed by the message
 * ID. It then begins the download through Utilities.downloadFile.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

final class VideoRetryClickListener implements View.OnClickListener {
	
	final LeftVideoChatItem row;

	VideoRetryClickListener(LeftVideoChatItem chatRow) {
		row=chatRow;
	}

	@Override
	public void onClick(View v) {
	    
	    // The views change directly so the tap shows the spinner before any adapter refresh.
	    row.viewHolder.button.get().setVisibility(View.GONE);
        row.viewHolder.progressBar.get().setVisibility(View.VISIBLE);
        // Matching the in-memory status keeps the spinner shown when getView rebinds this row.
        row.message.setUnreadCount(ChatBaseAdapter.FileStatus.FILE_IN_PROGRESS.ordinal());
        ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_NOTIFY_CHAT_ADAPTER_"+row.message.messageId));
        
        DatabaseHelper.getInstance().updateChatFileStatus(row.message.contactPhone, ChatBaseAdapter.FileStatus.FILE_IN_PROGRESS);
        // Each retry starts a new AsyncHttpClient with the "video" type.
        AsyncHttpClient task=new AsyncHttpClient();
        Utilities.downloadFile(row.message, task, "video");
	    
	}

}
