/*
 * Handles a tap on a received image's progress spinner by stopping its transfer. If
 * Utilities.uploaders holds a client under the message's contactPhone, that client's requests are
 * cancelled. Otherwise the stored status returns to FILE_PENDING and a download-failed broadcast
 * carrying the message is sent.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.chat.ChatBaseAdapter.FileStatus;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

final class ImageDownloadClickListener implements View.OnClickListener {
    final LeftImageRow row;

    ImageDownloadClickListener(LeftImageRow leftImageRow) {
        this.row = leftImageRow;
    }

    @Override
    public final void onClick(View arg0) {
        AsyncHttpClient handler = Utilities.uploaders.get(this.row.message.contactPhone);
        try {
            if (handler != null) {
                // The true flag lets requests that are already running be interrupted. Any
                // exception from either branch is swallowed by the catch below.
                handler.cancelRequests(ApplicationContext.getContext(), true);
            } else {
                // No running transfer: mark the file as pending again
                DatabaseHelper.getInstance();
                DatabaseHelper.updateChatFileStatus(this.row.message.contactPhone, FileStatus.FILE_PENDING);
                // The action is suffixed with messageId and carries the whole message object under
                // BUNDLE_MESSAGE_OBJECT.
                ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_FILE_DOWNLOAD_FAILED_" + this.row.message.messageId).putExtra("BUNDLE_MESSAGE_OBJECT", this.row.message));
            }
        } catch (Exception e) {
        }
    }
}
