/*
 * Handles taps on a video row's spinner. If an AsyncHttpClient is registered in
 * Utilities.uploaders under the message's contactPhone, its requests are cancelled. Otherwise the
 * stored status becomes FILE_PENDING and a download-failed broadcast for the message ID is sent.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

final class VideoDownloadClickListener implements View.OnClickListener {
	
	final LeftVideoChatItem row;

	VideoDownloadClickListener(LeftVideoChatItem chatRow) {
		row=chatRow;
	}

	@Override
	public void onClick(View v) {
		
	    AsyncHttpClient task=Utilities.uploaders.get(row.message.contactPhone);
	    try{
	    if(task!=null){
	    	// Passing true asks the client to interrupt requests already running.
	    	task.cancelRequests(ApplicationContext.getContext(), true);
	    }else {
	    	
	    	DatabaseHelper.getInstance().updateChatFileStatus(row.message.contactPhone, ChatBaseAdapter.FileStatus.FILE_PENDING);
	    	ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_FILE_DOWNLOAD_FAILED_"+row.message.messageId).putExtra("BUNDLE_MESSAGE_OBJECT",row.message));
	    }
	    }catch(Exception e){}
		
	}

}
