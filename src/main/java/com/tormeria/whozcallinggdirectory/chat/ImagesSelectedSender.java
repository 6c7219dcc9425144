/*
 * Sends every image path returned under "images_selected" as an "image" entry, all in one
 * FileSendTask.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import java.util.ArrayList;

final class ImagesSelectedSender implements Runnable {

    private final Intent intent;
    final ChatActivity activity;

    ImagesSelectedSender(ChatActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        ArrayList<ChatActivity.FileProperties> selectedFiles = new ArrayList<ChatActivity.FileProperties>();
        // The extra is cast, unchecked, to a list of strings. If the extra is missing, the loop
        // throws. An empty list starts a task with no files.
        ArrayList<String> files = (ArrayList) this.intent.getSerializableExtra("images_selected");
        for (String file : files) {
            selectedFiles.add(new ChatActivity.FileProperties(file, "image"));
        }
        // Newer platforms put the task on the shared thread pool rather than the default executor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            new FileSendTask(activity, selectedFiles).execute(new Void[]{});
        } else {
            new FileSendTask(activity, selectedFiles)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        }
    }
}
