/*
 * Sends one video picked through an intent. The data URI is resolved to a path, wrapped as a
 * "video" FileProperties in a one-item list and handed to a FileSendTask. The path is then logged
 * at debug level.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;

final class VideoSender implements Runnable {
    private final Intent intent;
    final ChatActivity activity;

    VideoSender(ChatActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        ArrayList<ChatActivity.FileProperties> selectedFiles = new ArrayList<ChatActivity.FileProperties>();
        selectedFiles.add(new ChatActivity.FileProperties(Utilities
                .getPathFromUri(this.intent.getData()), "video"));
        // Before Honeycomb the task uses execute. From Honeycomb on, it goes to the shared thread
        // pool instead of waiting on the default serial executor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            new FileSendTask(activity, selectedFiles).execute(new Void[]{});
        } else {
            new FileSendTask(activity, selectedFiles)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        }
        Log.d("VIDEO_GALLERY_REQUEST_CODE",
                Utilities.getPathFromUri(this.intent.getData()));
    }
}
