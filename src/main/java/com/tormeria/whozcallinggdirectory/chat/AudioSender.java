/*
 * Sends one audio file picked through an intent. It resolves the intent's data URI to a path,
 * wraps it as an "audio" FileProperties in a one-item list and starts a FileSendTask with it.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;

final class AudioSender implements Runnable {
    private final Intent intent;
    final ChatActivity activity;

    AudioSender(ChatActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        ArrayList<ChatActivity.FileProperties> selectedFiles = new ArrayList<ChatActivity.FileProperties>();
        selectedFiles.add(new ChatActivity.FileProperties(Utilities
                .getPathFromUri(this.intent.getData()), "audio"));
        // Before Honeycomb, execute is the only choice. From Honeycomb on, the task goes to the
        // shared thread pool so it need not wait behind other AsyncTasks on the default serial
        // executor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            new FileSendTask(activity, selectedFiles).execute(new Void[]{});
        } else {
            new FileSendTask(activity, selectedFiles)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        }
        Log.d("AUDIO_REQUEST_CODE",
                Utilities.getPathFromUri(this.intent.getData()));
    }
}
