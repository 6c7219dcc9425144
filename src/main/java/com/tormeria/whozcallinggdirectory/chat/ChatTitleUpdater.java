/*
 * Sets the action bar title from the stored conversation row. It then writes that row back with
 * the contact's current status, app id and mo, and with column 8 set to "0".
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.database.Cursor;

final class ChatTitleUpdater implements Runnable {
    final ChatActivity activity;

    ChatTitleUpdater(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A blank status is fetched again from the activity. If it is still null or blank it
        // becomes "", so updateConversation never receives null here.
        if (this.activity.contactStatus == null
                || this.activity.contactStatus.trim().equals(""))
            this.activity.contactStatus = this.activity
                    .getContactStatus();
        if (this.activity.contactStatus == null
                || this.activity.contactStatus.trim().equals("")) {
            this.activity.contactStatus = "";
        }
        Cursor cursor = this.activity.database
                .findConversation(this.activity.contactId);
        // Only the first matching row is used.
        if (cursor.moveToNext()) {
            try {
                // A failure while setting the title is printed and skipped, so the conversation
                // update below still runs.
                this.activity.getSupportActionBar().setTitle(
                        cursor.getString(2));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.activity.database.updateConversation(cursor.getLong(0),
                    cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4),
                    cursor.getString(5), cursor.getString(6),
                    cursor.getString(7), "0", cursor.getString(9),
                    cursor.getString(10), this.activity.contactStatus,
                    this.activity.contactAppId,
                    this.activity.contactMo, cursor.getString(14));
        }
        cursor.close();
    }
}
