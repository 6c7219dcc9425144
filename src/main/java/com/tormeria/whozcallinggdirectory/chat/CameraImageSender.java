/*
 * Sends the photo just taken with the camera. It turns the path of the activity's cameraImageUri
 * into a file URI and queues that as a single "image" entry on a FileSendTask.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;

final class CameraImageSender implements Runnable {
    final ChatActivity activity;

    CameraImageSender(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Uri picUri = Uri.fromFile(new File(this.activity.cameraImageUri.getPath()
                .toString()));
        ArrayList<ChatActivity.FileProperties> fileProperties = new ArrayList<ChatActivity.FileProperties>();
        // Unlike the gallery and picker senders, this entry holds the URI string with its file
        // scheme, not a bare path.
        fileProperties.add(new ChatActivity.FileProperties(picUri.toString(),
                "image"));
        // As in the other senders, newer platforms run the task on the shared thread pool instead
        // of the default executor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            new FileSendTask(activity, fileProperties)
                    .execute(new Void[]{});
        } else {
            new FileSendTask(activity, fileProperties)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        }
    }
}
