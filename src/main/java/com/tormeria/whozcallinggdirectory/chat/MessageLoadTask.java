/*
 * Loads a contact's chat messages off the main thread and rebuilds the activity's message list
 * from them. doInBackground counts the contact's messages and fetches either one page or the whole
 * set, updating the activity's pendingCount, totalCount and loadPageIndex. onPostExecute then runs
 * on the main thread: it clears the list, index map and counter, turns each cursor row into a row
 * object chosen by direction and chat_type, and records each added row's position by message id.
 * Finally it sends any pending forwarded items and scrolls to the last row.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

final class MessageLoadTask extends AsyncTask<Object, Integer, Object> {
    final ChatActivity activity;

    MessageLoadTask(ChatActivity activity) {
       this.activity = activity;
    }

    /**
     * This runs on the background thread. It queries the activity's messages; the index map, counter
     * and message list are emptied on the main thread once the query is done.
     */
    private  Cursor queryMessages() {

        // Short pause before the messages are loaded
        try {
            // The thread sleeps 33 ms before querying. An interruption is printed, and the query
            // still runs.
            Thread.sleep(33);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        Cursor cursor = null;

        Log.e("displayContactMessages", "start");
        // Both counts start at the full number of messages for the contact. pendingCount then
        // tracks how many messages remain to page through.
        this.activity.pendingCount = this.activity.database
                .countChatsForJid(this.activity.contactId);
        this.activity.totalCount = this.activity.pendingCount;
        // Example with a page size of 20 and 45 messages: loadPageIndex goes up by one before the
        // query (0 to 1 if it started at 0), one page is fetched, and pendingCount drops to 25.
        // With 12 messages, the else branch fetches all of them and pendingCount stays 12.
        if (this.activity.pendingCount > this.activity.pageSize) {
            this.activity.loadPageIndex++;
            cursor = this.activity.database.getChatPage(
                    this.activity.contactId, this.activity.pageSize,
                    this.activity.loadPageIndex, this.activity.totalCount);
            this.activity.pendingCount = this.activity.pendingCount
                    - this.activity.pageSize;
        } else {
            // All messages fit in one page, so the whole set is fetched without paging.
            cursor = this.activity.database
                    .getChatsByJid(this.activity.contactId);
        }
        return cursor;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return queryMessages();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Cursor mycursor = (Cursor) result;
        super.onPostExecute(mycursor);
        // The list, index map and counter are reset on the main thread once the cursor is ready,
        // so the loop below rebuilds them from zero.
        this.activity.messageIndexMap.clear();
        this.activity.messageIndex = 0;
        this.activity.messages.clear();
        // When every message fits in one page there is nothing more to load, so the load-more
        // header is removed if the list still has one.
        if (this.activity.totalCount <= this.activity.pageSize
                && this.activity.listView.getHeaderViewsCount() > 0)
            this.activity.listView
                    .removeHeaderView(this.activity.loadMoreButton);
        while (mycursor.moveToNext()) {
            // A from_me value equal to the ordinal of Type.received marks an incoming message and
            // picks a left-side row class. Any other value picks a right-side class.
            if (mycursor.getInt(mycursor.getColumnIndex("from_me")) == ChatActivity.Type.received
                    .ordinal()) {
                // The stored chat_type string is compared with each RowType constant's toString().
                // LEFT_CHAT_FILE and LEFT_CHAT_LOCATION both build a LeftLocationRow.
                if (mycursor
                        .getString(mycursor.getColumnIndex("chat_type"))
                        .equals(ChatBaseAdapter.RowType.LEFT_CHAT_TEXT
                                .toString())) {
                    this.activity.messages.add(new LeftTextRow(
                            this.activity.database
                                    .messageFromCursor(mycursor)));
                } else if (mycursor
                        .getString(mycursor.getColumnIndex("chat_type"))
                        .equals(ChatBaseAdapter.RowType.LEFT_CHAT_IMAGE
                                .toString())) {
                    this.activity.messages.add(new LeftImageRow(
                            this.activity.database
                                    .messageFromCursor(mycursor)));
                } else if (mycursor
                        .getString(mycursor.getColumnIndex("chat_type"))
                        .equals(ChatBaseAdapter.RowType.LEFT_CHAT_RECORD
                                .toString())) {
                    this.activity.messages.add(new LeftRecordingRow(
                            this.activity.database
                                    .messageFromCursor(mycursor)));
                } else if (mycursor
                        .getString(mycursor.getColumnIndex("chat_type"))
                        .equals(ChatBaseAdapter.RowType.LEFT_CHAT_FILE
                                .toString())) {
                    this.activity.messages.add(new LeftLocationRow(
                            this.activity.database
                                    .messageFromCursor(mycursor)));
                } else if (mycursor
                        .getString(mycursor.getColumnIndex("chat_type"))
                        .equals(ChatBaseAdapter.RowType.LEFT_CHAT_AUDIO
                                .toString())) {
                    this.activity.messages.add(new LeftAudioRow(
                            this.activity.database
                                    .messageFromCursor(mycursor)));
                } else if (mycursor
                        .getString(mycursor.getColumnIndex("chat_type"))
                        .equals(ChatBaseAdapter.RowType.LEFT_CHAT_LOCATION
                                .toString())) {
                    this.activity.messages.add(new LeftLocationRow(
                            this.activity.database
                                    .messageFromCursor(mycursor)));
                } else if (mycursor
                        .getString(mycursor.getColumnIndex("chat_type"))
                        .equals(ChatBaseAdapter.RowType.LEFT_CHAT_VIDEO
                                .toString())) {
                    this.activity.messages.add(new LeftVideoChatItem(
                            this.activity.database
                                    .messageFromCursor(mycursor)));
                }

            } else {
                // The sent side mirrors the received side. RIGHT_CHAT_FILE and RIGHT_CHAT_LOCATION
                // both build a LocationRowItem.
                if (mycursor
                        .getString(mycursor.getColumnIndex("chat_type"))
                        .equals(ChatBaseAdapter.RowType.RIGHT_CHAT_TEXT
                                .toString())) {
                    this.activity.messages.add(new TextRowItem(
                            this.activity.database
                                    .messageFromCursor(mycursor)));
                } else if (mycursor
                        .getString(mycursor.getColumnIndex("chat_type"))
                        .equals(ChatBaseAdapter.RowType.RIGHT_CHAT_IMAGE
                                .toString())) {
                    this.activity.messages.add(new ImageRowItem(
                            this.activity.database
                                    .messageFromCursor(mycursor)));
                } else if (mycursor
                        .getString(mycursor.getColumnIndex("chat_type"))
                        .equals(ChatBaseAdapter.RowType.RIGHT_CHAT_RECORD
                                .toString())) {
                    this.activity.messages.add(new RecordRowItem(
                            this.activity.database
                                    .messageFromCursor(mycursor)));
                } else if (mycursor
                        .getString(mycursor.getColumnIndex("chat_type"))
                        .equals(ChatBaseAdapter.RowType.RIGHT_CHAT_FILE
                                .toString())) {
                    this.activity.messages.add(new LocationRowItem(
                            this.activity.database
                                    .messageFromCursor(mycursor)));
                } else if (mycursor
                        .getString(mycursor.getColumnIndex("chat_type"))
                        .equals(ChatBaseAdapter.RowType.RIGHT_CHAT_AUDIO
                                .toString())) {
                    this.activity.messages.add(new RightAudioChatItem(
                            this.activity.database
                                    .messageFromCursor(mycursor)));
                } else if (mycursor
                        .getString(mycursor.getColumnIndex("chat_type"))
                        .equals(ChatBaseAdapter.RowType.RIGHT_CHAT_LOCATION
                                .toString())) {
                    this.activity.messages.add(new LocationRowItem(
                            this.activity.database
                                    .messageFromCursor(mycursor)));
                } else if (mycursor
                        .getString(mycursor.getColumnIndex("chat_type"))
                        .equals(ChatBaseAdapter.RowType.RIGHT_CHAT_VIDEO
                                .toString())) {
                    this.activity.messages.add(new VideoChatRow(
                            this.activity.database
                                    .messageFromCursor(mycursor)));
                }
            }
            // Only a row that was added gets an index; a chat_type with no branch adds nothing.
            if (this.activity.messages.size() > this.activity.messageIndex) {
                // The map ties each message_id to its position in messages. For example, rows of
                // type text, then an unmatched type, then image get positions 0 and 1, and the
                // middle row gets no entry.
                this.activity.messageIndexMap.put(mycursor.getString(mycursor
                                .getColumnIndex("message_id")),
                        this.activity.messageIndex);
                this.activity.messageIndex++;
            }
        }
        mycursor.close();

        // Forwarded items are sent only after the list has been rebuilt from the database.
        if (this.activity.forwardItems != null) {
            ChatActivity.sendForwardedItems(this.activity, this.activity.forwardItems);
        }

        // The adapter is told about the new list before the selection moves to its last row.
        this.activity.adapter.notifyDataSetChanged();
        this.activity.listView
                .setSelection(this.activity.adapter.getCount() - 1);
    }

}
