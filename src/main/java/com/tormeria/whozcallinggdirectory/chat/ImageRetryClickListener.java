/*
 * Starts a fresh download of a received image when its retry button is tapped. It switches the row
 * to its in-progress look at once and records FILE_IN_PROGRESS both on the message and in the
 * database. It then hands the message to Utilities.downloadFile with a new AsyncHttpClient and the
 * type "image".
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.chat.ChatBaseAdapter.FileStatus;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

final class ImageRetryClickListener implements View.OnClickListener {
    final LeftImageRow row;

    ImageRetryClickListener(LeftImageRow leftImageRow) {
        this.row = leftImageRow;
    }

    @Override
    public final void onClick(View view) {
        this.row.holder.buttonView.get().setVisibility(View.GONE);
        this.row.holder.progressView.get().setVisibility(View.VISIBLE);
        // The status lives in the message's unreadCount as a FileStatus ordinal. Setting it before
        // the notify broadcast means a rebind through LeftImageRow.getView shows the spinner, not
        // the retry button.
        this.row.message.setUnreadCount(FileStatus.FILE_IN_PROGRESS.ordinal());
        ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_NOTIFY_CHAT_ADAPTER_" + this.row.message.messageId));
        DatabaseHelper.getInstance();
        DatabaseHelper.updateChatFileStatus(this.row.message.contactPhone, FileStatus.FILE_IN_PROGRESS);
        Utilities.downloadFile(this.row.message, new AsyncHttpClient(), "image");
    }
}
