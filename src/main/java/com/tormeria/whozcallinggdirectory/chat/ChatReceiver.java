/*
 * Routes chat broadcasts for the open conversation to UI updates on a ChatActivity. Every action
 * name is a fixed prefix followed by the activity's current contactId, so only broadcasts for that
 * contact match and all others fall through with no effect. Each matched action is handed to a
 * small Runnable built from this receiver (and, in most branches, the intent) and posted rather
 * than run inline. One action instead replaces the contactId itself and re-registers the receiver.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class ChatReceiver extends BroadcastReceiver {
    /**
     * The activity whose contactId is read on every onReceive and which the posted runnables reach
     * through this receiver.
     */
    final ChatActivity activity;

    ChatReceiver(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The action is compared with each name in turn, with contactId appended fresh for every
        // comparison. With contactId "42", "DISPLAY_CHAT_42" takes the DISPLAY_CHAT_ branch, while
        // "DISPLAY_CHAT_7" matches nothing.
        String action = intent.getAction();
        if (action.equals("ACTION_NOTIFY_CHAT_ADAPTER_" + this.activity.contactId)) {
            // new Handler() with no Looper argument binds to the thread running onReceive, so
            // posting queues the update to run after onReceive returns instead of inside it.
            new Handler().post(new AdapterRefreshTask(this));
        } else if (action.equals("DISPLAY_SERVER_DELIVERED_" + this.activity.contactId)) {
            new Handler().post(new DeliveredStateRunnable(this, intent));
        } else if (action.equals("DISPLAY_DELIVERED_" + this.activity.contactId)) {
            new Handler().post(new ContactDeliveredRunnable(this, intent));
        } else if (action.equals("DISPLAY_READ_" + this.activity.contactId)) {
            new Handler().post(new ContactReadRunnable(this, intent));
        } else if (action.equals("DISPLAY_NEVER_SENT_" + this.activity.contactId)) {
            new Handler().post(new ExtrasNoopRunnable(this, intent));
        } else if (action.equals("DISPLAY_CHAT_" + this.activity.contactId)) {
            new Handler().post(new ShowMessageRunnable(this, intent));
        } else if (action.equals("ACTION_RECORD_PROGRESS_" + this.activity.contactId)) {
            new Handler().post(new RecordTimeRunnable(this, intent));
        } else if (action.equals("ACTION_RECORD_SEND_DISPLAY_" + this.activity.contactId)) {
            new Handler().post(new AddMessageRunnable(this, intent));
        } else if (action.equals("ACTION_RECORD_UPDATE_SEEK_BAR_" + this.activity.contactId)) {
            new Handler().post(new RecorderSeekBarRunnable(this, intent));
        } else if (action.equals("ACTION_RECORD_RESET_" + this.activity.contactId)) {
            new Handler().post(new PlaybackStateRunnable(this, intent));
        } else if (action.equals("ACTION_RECORD_RECEIVED_DISPLAY_" + this.activity.contactId)) {
            new Handler().post(new FileIntentRunnable(this, intent));
        } else if (action.equals("ACTION_FILE_UPDATE_PROGRESSBAR_" + this.activity.contactId)) {
            new Handler().post(new ProgressBarRunnable(this, intent));
        } else if (action.equals("ACTION_FILE_UPLOAD_FINISHED_" + this.activity.contactId)) {
            new Handler().post(new RecorderPositionRunnable(this, intent));
        } else if (action.equals("ACTION_FILE_UPLOAD_FAILED_" + this.activity.contactId)) {
            new Handler().post(new PendingMessageRunnable(this, intent));
        } else if (action.equals("ACTION_FILE_DOWNLOAD_FINISHED_" + this.activity.contactId)) {
            new Handler().post(new FileDownloadedRunnable(this, intent));
        } else if (action.equals("ACTION_FILE_DOWNLOAD_FAILED_" + this.activity.contactId)) {
            new Handler().post(new UploadFailedRunnable(this, intent));
        } else if (action.equals("DISPLAY_FILE_" + this.activity.contactId)) {
            new Handler().post(new ExtractMessageRunnable(this, intent));
        } else if (action.equals("ACTION_LOCATION_RECEIVED_" + this.activity.contactId)) {
            new Handler().post(new ReceivedMessageRunnable(this, intent));
        } else if (action.equals("ACTION_SHOW_ACTION_DIALOG_" + this.activity.contactId)) {
            new Handler().post(new ShowDialogRunnable(this, intent));
        } else if (action.equals("ACTION_SHOW_USER_TYPING_" + this.activity.contactId)) {
            new Handler().post(new ShowTypingRunnable(this));
        } else if (action.equals("ACTION_SHOW_USER_STOP_TYPING_" + this.activity.contactId)) {
            new Handler().post(new ResetSubtitleRunnable(this, context));
        } else if (action.equals("ACTION_UPDATE_CONTACT_ID" + this.activity.contactId)) {
            // Without extras the broadcast is ignored. If the BUNDLE_UPDATE_CONTACT_ID key is
            // absent, Bundle.getString returns null and contactId becomes null.
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The contact got a new id: store it and register again for actions under it
                this.activity.contactId = extras.getString("BUNDLE_UPDATE_CONTACT_ID");
                // Persists the new id through AppUtilities.savePref with "KEY_LAST_ID_" before the
                // receiver is swapped.
                AppUtilities.savePref(this.activity.getApplicationContext(), this.activity.contactId, "KEY_LAST_ID_");
                // The receiver is swapped only after contactId has changed, so every action name
                // built above uses the new id from then on.
                this.activity.unregisterReceiver(this.activity.chatReceiver);
                this.activity.registerChatReceiver();
            }
        } else if (action.equals("DISPLAY_CHAT_OFF_" + this.activity.contactId)) {
            new Handler().post(new ContactChatOffRunnable(this, intent));
        }
    }
}
