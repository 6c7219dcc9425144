package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.view.View;

import com.transfer.core.task.FileTransferTask;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

/**
 * Spinner click. If a transfer for this contactPhone is registered in Utilities.uploaders, it is
 * cancelled. Otherwise the file is marked pending and a failure is broadcast on this message's own
 * action.
 */
final class VideoDownloadClickListener implements View.OnClickListener {
	
	final LeftVideoChatItem row;

	VideoDownloadClickListener(LeftVideoChatItem chatRow) {
		row=chatRow;
	}

	@Override
	public void onClick(View v) {
		
	    FileTransferTask task=Utilities.uploaders.get(row.message.contactPhone);
	    // Exceptions from cancel, the database or the broadcast are ignored.
	    try{
	    if(task!=null){
	    	task.cancel(ApplicationContext.getContext());
	    }else {
	    	
	    	DatabaseHelper.getInstance().updateChatFileStatus(row.message.contactPhone, ChatBaseAdapter.FileStatus.FILE_PENDING);
	    	ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_FILE_DOWNLOAD_FAILED_"+row.message.messageId).putExtra("BUNDLE_MESSAGE_OBJECT",row.message));
	    }
	    }catch(Exception e){}
		
	}

}
