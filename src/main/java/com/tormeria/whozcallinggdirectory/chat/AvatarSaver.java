/*
 * Copies the contact's thumbnail from the image loader's memory cache into internal storage under
 * the contact id. An empty or "0" thumbUrl stops it, and a cache miss saves nothing.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.graphics.Bitmap;

final class AvatarSaver implements Runnable {
    final ChatActivity activity;

    AvatarSaver(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.thumbUrl.equals("") || activity.thumbUrl.equals("0"))
            return;
        Bitmap bitmap = activity.imageLoader.getMemoryCache().get(activity.thumbUrl);
        if (bitmap != null)
            ChatImageLoader.saveBitmapToInternalStorage(activity.getApplicationContext(), bitmap,
                    activity.contactId);
    }
}
