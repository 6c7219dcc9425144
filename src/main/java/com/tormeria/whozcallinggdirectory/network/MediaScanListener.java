package com.tormeria.whozcallinggdirectory.network;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Called when the media store has rescanned the deleted source image of PhotoUploadTask, so
 * galleries drop it. Nothing else waits for the scan.
 */
final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener
{
    final PhotoUploadTask owner;

    MediaScanListener( PhotoUploadTask task )
    {
        this.owner = task;
    }

    public final void onScanCompleted( String path, Uri uri )
    {
        Log.i( "ExternalStorage", "Scanned " + path + ":" );
    }
}
