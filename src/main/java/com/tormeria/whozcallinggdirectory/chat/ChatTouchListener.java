/*
 * Handles press-and-hold voice recording. A press starts recording unless the contact is blocked
 * or the "ISCHAT" preference is not "1"; in those cases a dialog is shown instead. Lifting or
 * cancelling stops the recording with true, and dragging far to the left stops it with false. Each
 * start or stop toggles the record panel.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.MotionEvent;
import android.view.View;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import org.jivesoftware.smack.util.StringUtils;

final class ChatTouchListener implements View.OnTouchListener {
    final ChatActivity activity;

    ChatTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // parseName keeps the local part of the JID, before the "@", and that part is prefixed
            // with "+" for the block check.
            String jid = StringUtils
                    .parseName(this.activity.contactId);
            if (this.activity.database.isBlockedUser("+" + jid)) {
                ChatDialogHelper chatDialogHelper = new ChatDialogHelper();
                chatDialogHelper.show(activity, true);
            } else if (AppUtilities
                    .getPrefString(
                            this.activity.getApplicationContext(),
                            "ISCHAT").equals("1")) {
                // The recording id is the current time in milliseconds cast to int. Only its low
                // 32 bits are kept, so the id can be negative.
                this.activity.isRecording = AudioPlaybackManager.instance.startRecording((int) System
                        .currentTimeMillis(), this.activity.contactId, this.activity.contactName);
                ChatActivity.toggleRecordPanel(this.activity);
            } else {
                new ChatDialogHelper().show(activity, false);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (this.activity.isRecording) {
                AudioPlaybackManager.instance.stopRecording(true);
                this.activity.isRecording = false;
                ChatActivity.toggleRecordPanel(this.activity);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE
                && this.activity.isRecording
                && event.getX() < -Utilities.dpToPx(100)) {
            AudioPlaybackManager.instance.stopRecording(false);
            this.activity.isRecording = false;
            ChatActivity.toggleRecordPanel(this.activity);
        }
        v.onTouchEvent(event);
        // Returning true consumes the down event, which keeps the following move and up events
        // coming to this listener.
        return true;
    }
}
