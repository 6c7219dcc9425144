/*
 * Turns incoming chat packets into stored messages, notifications and UI broadcasts for text,
 * location and file messages. processPacket only posts each packet to the Handler, so the parsing
 * task runs on the Handler's thread and later calls one of the three receive methods. Each receive
 * method follows the same order: skip the message if its id is already stored for the chat, insert
 * the chat row, and then either notify or broadcast to the open chat screen, depending on whether
 * the chat id matches the one saved under the "KEY_LAST_ID_" preference. It then creates or
 * updates the conversation row. The static pendingNotifications list is shared by all three
 * methods and by every instance.
 */
package com.tormeria.whozcallinggdirectory.service;

import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.chat.ChatActivity;
import com.tormeria.whozcallinggdirectory.chat.ChatBaseAdapter;
import com.tormeria.whozcallinggdirectory.chat.ChatImageLoader;
import com.tormeria.whozcallinggdirectory.chat.MessageObject;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.emoji.EmojiMap;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.ConversationNotifier;
import com.tormeria.whozcallinggdirectory.utilities.TonePlayer;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;

/**
 * Receives packets as a Smack PacketListener and does all storage and UI signalling on the
 * Handler's thread instead of the listener's thread.
 */
public final class MessageReceiver implements PacketListener {


    String fromName, fromNumber, fromAddress, fromRegion;
    String toJid;
    String threadId, lastChatId, extraInfo, unreadCount, body, tag;
    DatabaseHelper chatStore;
    Xmpp_service service;
    /**
     * Static, so messages added from any chat and any instance build up in one list; each
     * notification shows the whole list, newest first.
     */
    public static ArrayList<MessageHolder> pendingNotifications = new ArrayList<MessageHolder>(7);
    Handler handler;

    /**
     * The string fields start non-null, with "0" for the unread count; the service, database
     * helper and handler are kept for the receive methods.
     */
    public MessageReceiver(Xmpp_service mainService, DatabaseHelper databaseHelper, Handler mainThreadHandler) {

        fromName = fromNumber = fromAddress = fromRegion = "";
        toJid = "";
        threadId = lastChatId = extraInfo = "";
        unreadCount = "0";
        body = tag = "";

        service = mainService;
        chatStore = databaseHelper;
        handler = mainThreadHandler;
    }

    /**
     * The packet is not read here; IncomingMessageTask gets this receiver and the packet and runs
     * later on the Handler's thread, keeping this callback short.
     */
    @Override
    public final void processPacket(Packet resultPacket) {
        handler.post(new IncomingMessageTask(this, resultPacket));
    }

    /**
     * Returns without any effect when messageId is already stored under LastChatId, so a duplicate
     * delivery neither notifies nor changes the unread count.
     */
    public final void receiveTextMessage(String body, String fromName, String fromNumber, String messageId, String LastChatId, String extraInfo, String fromAddress, String count, String msgTag, long timeStamp) {
        // A null count is treated as a one-to-one message: count becomes "1", and only in that
        // case is a null fromName replaced by msgTag.
        if (count == null) {
            count = "1";
            if (fromName == null)
                fromName = msgTag;
        }
        // The encoded body is used for the stored row, the chat-screen object and the conversation
        // preview; the notification gets the raw body instead.
        String encodedBody = AppUtilities.encodeTokensOrEmpty(body);
        // This duplicate check guards every later step, including the conversation update, because
        // they all sit inside this block.
        if (
                !(chatStore.hasChatMessage(LastChatId, messageId))
                ) {

            // Stored as a received left-side text row with no file fields, file status NOT_FILE,
            // coordinates "0.0", and the timestamp written twice as a string.
            chatStore.insertChatMessage(LastChatId, AppUtilities.encodeTokensOrEmpty(fromName), fromNumber, messageId, ChatActivity.Type.received.ordinal(),
                    ChatBaseAdapter.RowType.LEFT_CHAT_TEXT.toString(), EmojiMap.parseEmoji(encodedBody), MessageObject.MessageState.RECEIVED.ordinal(), "", "", "", "", "",
                    ChatBaseAdapter.FileStatus.NOT_FILE.ordinal(), "0.0", "0.0", extraInfo, "" + timeStamp, "" + timeStamp);

            // A chat id that differs from the one saved under "KEY_LAST_ID_" always gets a
            // notification; no chat-screen broadcast or tone happens in this branch.
            if (!AppUtilities.getPrefString(service, "KEY_LAST_ID_").equals(
                    LastChatId)) {
                // The pending row links this message id to the chat so it is tracked as not yet
                // seen.
                chatStore.insertPending(LastChatId, messageId);
                // The new message goes at the end of the list, so the list stays in arrival order
                // until the reversed copy below.
                pendingNotifications.add(new MessageHolder(this, fromName, body));
                // newest message first
                MessageHolder[] msgHolder = new MessageHolder[pendingNotifications.size()];
                // Copies the list back to front into a new array: with holders [A, B, C], i starts
                // at 2, giving msgHolder = [C, B, A], newest first.
                int i = pendingNotifications.size() - 1, j = 0;
                while (i >= 0) {
                    msgHolder[j++] = pendingNotifications.get(i--);
                }
                // The sender name is decoded only for the notification title; the holders keep the
                // name as passed in.
                ConversationNotifier.showNotification(service, LastChatId,
                        msgHolder,
                        AppUtilities.decodeTokensOrEmpty(fromName), count, msgTag);
            } else {

                // For the chat id saved under the preference, a notification is still shown when
                // ApplicationContext reports the app not visible; otherwise a read receipt is
                // sent.
                if (!ApplicationContext.isVisible()) {

                    //showing notification
                    chatStore.insertPending(LastChatId, messageId);
                    pendingNotifications.add(new MessageHolder(this, fromName, body));
                    MessageHolder[] msgHolder = new MessageHolder[pendingNotifications.size()];
                    int i = pendingNotifications.size() - 1, j = 0;
                    while (i >= 0) {
                        msgHolder[j++] = pendingNotifications.get(i--);
                    }
                    ConversationNotifier.showNotification(service, LastChatId,
                            msgHolder,
                            AppUtilities.decodeTokensOrEmpty(fromName), count, msgTag);
                } else {
                    // Send failures are printed and swallowed, so the broadcast, tone and
                    // conversation update below still run.
                    try {
                        Xmpp_service.sendReceipt(messageId, LastChatId, "read");
                    } catch (SocketTimeoutException e) {
                        e.printStackTrace();
                    } catch (XMPPException e) {
                        e.printStackTrace();
                    }
                }


                //show in chat screen
                MessageObject msg = new MessageObject(LastChatId, fromName, encodedBody, null, timeStamp + "", null, messageId, ChatBaseAdapter.FileStatus.NOT_FILE.ordinal(), MessageObject.MessageState.RECEIVED.ordinal(), 0, 0, 0, 0f, 0, MessageObject.MessageType.TEXT.ordinal(), extraInfo);
                // The action name includes the chat id, for example chat "42" gives
                // "DISPLAY_CHAT_42", so only a receiver registered for that chat gets the message
                // object.
                service.sendBroadcast(new Intent("DISPLAY_CHAT_" + LastChatId).
                        putExtra("BUNDLE_MESSAGE_OBJECT", msg));

                // The tone plays unless the "CHAT_TONE" preference is set to false; a missing
                // preference counts as true.
                if (PreferenceManager.getDefaultSharedPreferences(ApplicationContext.getContext()).getBoolean("CHAT_TONE", true))
                    TonePlayer.playChatTone(ApplicationContext.getContext());
            }

            // Only the first row of the cursor is used; columns 0, 2, 4, 5, 11 and 14 are copied
            // back so the update keeps their stored values.
            Cursor cursor = chatStore.findConversation(LastChatId);

            if (cursor.moveToNext()) {
                // For the chat id saved under the preference, the unread count is written as "0"
                // and no list-refresh broadcast is sent.
                if (AppUtilities.getPrefString(service, "KEY_LAST_ID_").equals(LastChatId)) {
                    chatStore.updateConversation(cursor.getLong(0), LastChatId, cursor.getString(2), fromNumber, cursor.getString(4), cursor.getString(5), EmojiMap.parseEmoji(encodedBody), timeStamp + "", "0", "chat_contact", "1", cursor.getString(11), count, msgTag, cursor.getString(14));
                } else {
                    // The stored "conversation_nrc" string is parsed and raised by one, so "3" is
                    // stored as "4"; the string must hold an integer.
                    int num = Integer.parseInt(cursor.getString(cursor.getColumnIndex("conversation_nrc")));
                    num++;
                    chatStore.updateConversation(cursor.getLong(0), LastChatId, cursor.getString(2), fromNumber, cursor.getString(4), cursor.getString(5), EmojiMap.parseEmoji(encodedBody), timeStamp + "", num + "", "chat_contact", "1", cursor.getString(11), count, msgTag, cursor.getString(14));
                    // Tells any listener to reload the conversation list, since the preview and
                    // unread count changed.
                    Intent i = new Intent("UPDATE_CONVERSATION_LIST");
                    service.sendBroadcast(i);
                }
            } else {
                // A conversation row is created only when none exists, using LastChatId both as
                // the chat id and in the fifth column.
                if (AppUtilities.getPrefString(service, "KEY_LAST_ID_").equals(LastChatId)) {
                    chatStore.insertConversation(LastChatId, fromName, fromNumber, fromAddress, LastChatId, EmojiMap.parseEmoji(encodedBody), timeStamp + "", "0", "chat_contact", "1", "", count, msgTag, "");
                } else {
                    // A new conversation for a chat id that does not match the preference starts
                    // with an unread count of "1".
                    chatStore.insertConversation(LastChatId, fromName, fromNumber, fromAddress, LastChatId, EmojiMap.parseEmoji(encodedBody), timeStamp + "", "1", "chat_contact", "1", "", count, msgTag, "");
                    Intent i = new Intent("UPDATE_CONVERSATION_LIST");
                    service.sendBroadcast(i);
                }
            }
            // Closed after both branches so the cursor is released whether the row was updated or
            // inserted.
            cursor.close();
        }
    }

    /**
     * Follows the same duplicate check, notify-or-broadcast and conversation steps as
     * receiveTextMessage; the message body is the four location parts joined together.
     */
    public final void receiveLocationMessage(String lat, String lng, String address, String placeName, String fromName, String fromNumber, String messageId, String LastChatId, String extraInfo, String fromAddress, String count, String msgTag, long timeStamp) {

        // Same count and sender fallback as for text: a null count becomes "1" and only then does
        // msgTag stand in for a null fromName.
        if (count == null) {
            count = "1";
            if (fromName == null)
                fromName = msgTag;
        }
        if (
                !(chatStore.hasChatMessage(LastChatId,
                        messageId))
                ) {

            // The body packs the location with "%%" separators, so lat "1.5", lng "2.5", address
            // "A", place "P" is stored as "1.5%%2.5%%A%%P"; lat and lng are also stored in their
            // own columns.
            chatStore.insertChatMessage(LastChatId, AppUtilities.encodeTokensOrEmpty(fromName), fromNumber, messageId, ChatActivity.Type.received.ordinal(),
                    ChatBaseAdapter.RowType.LEFT_CHAT_LOCATION.toString(), lat + "%%" + lng + "%%" + address + "%%" + placeName, MessageObject.MessageState.RECEIVED.ordinal(), "", "", "", "", "",
                    ChatBaseAdapter.FileStatus.NOT_FILE.ordinal(), lat, lng, extraInfo, timeStamp + "", timeStamp + "");

            if (!AppUtilities.getPrefString(service, "KEY_LAST_ID_").equals(LastChatId)) {
                chatStore.insertPending(LastChatId, messageId);
                // The notification text is the localized location_received string, not the
                // coordinates or address.
                pendingNotifications.add(new MessageHolder(this, fromName, ApplicationContext.getContext().getResources().getString(R.string.location_received)));
                MessageHolder[] msgHolder = new MessageHolder[pendingNotifications.size()];
                int i = pendingNotifications.size() - 1, j = 0;
                while (i >= 0) {
                    msgHolder[j++] = pendingNotifications.get(i--);
                }
                ConversationNotifier.showNotification(service, LastChatId,
                        msgHolder,
                        AppUtilities.decodeTokensOrEmpty(fromName), count, msgTag);
            } else {

                // As with text: notify when the app is not visible, or send a read receipt when it
                // is.
                if (!ApplicationContext.isVisible()) {

                    //showing notification
                    chatStore.insertPending(LastChatId, messageId);
                    pendingNotifications.add(new MessageHolder(this, fromName, ApplicationContext.getContext().getResources().getString(R.string.location_received)));
                    MessageHolder[] msgHolder = new MessageHolder[pendingNotifications.size()];
                    int i = pendingNotifications.size() - 1, j = 0;
                    while (i >= 0) {
                        msgHolder[j++] = pendingNotifications.get(i--);
                    }
                    ConversationNotifier.showNotification(service, LastChatId,
                            msgHolder,
                            AppUtilities.decodeTokensOrEmpty(fromName), count, msgTag);
                } else {
                    // Failures are printed and ignored so the chat screen still receives the
                    // location.
                    try {
                        Xmpp_service.sendReceipt(messageId, LastChatId, "read");
                    } catch (SocketTimeoutException e) {
                        e.printStackTrace();
                    } catch (XMPPException e) {
                        e.printStackTrace();
                    }
                }


                //show in chat screen
                MessageObject msg = new MessageObject(LastChatId, fromName, lat + "%%" + lng + "%%" + address + "%%" + placeName, null, AppUtilities.formatDateTime(timeStamp), null, messageId, ChatBaseAdapter.FileStatus.NOT_FILE.ordinal(), MessageObject.MessageState.RECEIVED.ordinal(), 0, 0, 0, 0f, 0, MessageObject.MessageType.LOCATION.ordinal(), extraInfo);
                // Uses its own per-chat action, "ACTION_LOCATION_RECEIVED_" plus the chat id; the
                // object carries a formatted date instead of the raw timestamp that text messages
                // use.
                service.sendBroadcast(new Intent("ACTION_LOCATION_RECEIVED_" + LastChatId).
                        putExtra("BUNDLE_MESSAGE_OBJECT", msg));

                if (PreferenceManager.getDefaultSharedPreferences(ApplicationContext.getContext()).getBoolean("CHAT_TONE", true))
                    TonePlayer.playChatTone(ApplicationContext.getContext());
            }


            // Conversation handling matches receiveTextMessage, except that the preview is the
            // location_received string.
            Cursor cursor = chatStore.findConversation(LastChatId);
            if (cursor.moveToNext()) {
                if (AppUtilities.getPrefString(service, "KEY_LAST_ID_").equals(LastChatId)) {
                    chatStore.updateConversation(cursor.getLong(0), LastChatId, cursor.getString(2), fromNumber, cursor.getString(4), cursor.getString(5), ApplicationContext.getContext().getResources().getString(R.string.location_received), timeStamp + "", "0", "chat_contact", "1", cursor.getString(11), count, msgTag, cursor.getString(14));
                } else {
                    // The unread count is increased from the stored "conversation_nrc" value the
                    // same way as for text.
                    int num = Integer.parseInt(cursor.getString(cursor.getColumnIndex("conversation_nrc")));
                    num++;
                    chatStore.updateConversation(cursor.getLong(0), LastChatId, cursor.getString(2), fromNumber, cursor.getString(4), cursor.getString(5), ApplicationContext.getContext().getResources().getString(R.string.location_received), timeStamp + "", num + "", "chat_contact", "1", cursor.getString(11), count, msgTag, cursor.getString(14));
                    Intent i = new Intent("UPDATE_CONVERSATION_LIST");
                    service.sendBroadcast(i);
                }
            } else {
                if (AppUtilities.getPrefString(service, "KEY_LAST_ID_").equals(LastChatId)) {
                    // A new conversation row with unread "0" when the chat id matches the
                    // preference, so no refresh broadcast is sent.
                    chatStore.insertConversation(LastChatId, fromName, fromNumber, fromAddress, LastChatId, ApplicationContext.getContext().getResources().getString(R.string.location_received), timeStamp + "", "0", "chat_contact", "1", "", count, msgTag, "");
                } else {
                    chatStore.insertConversation(LastChatId, fromName, fromNumber, fromAddress, LastChatId, ApplicationContext.getContext().getResources().getString(R.string.location_received), timeStamp + "", "1", "chat_contact", "1", "", count, msgTag, "");
                    Intent i = new Intent("UPDATE_CONVERSATION_LIST");
                    service.sendBroadcast(i);
                }
            }
            // Released after either the update or the insert.
            cursor.close();
        }

    }

    /**
     * Handles file messages the same way as text, but first maps fileType to a description and a
     * message type, and stores the file as pending.
     */
    public final void receiveFileMessage(String fromName, String fromNumber, String messageId, String LastChatId, String extraInfo, String fromAddress, String fileType, String fileName, String fileSize, String fileUri, String thumbnailUri, String fileDuration, String count, String msgTag, long timeStamp) {

        if (count == null) {
            count = "1";
            if (fromName == null)
                fromName = msgTag;
        }
        // Every branch below sets both values, so they are never null or -1 by the time they are
        // used.
        String fileDescription = null;
        int fileMessageObject = -1;

        // Matching ignores case, so "Image" and "IMAGE" both select the image path.
        if (fileType.equalsIgnoreCase("image")) {
            fileDescription = ApplicationContext.getContext().getString(R.string.image_received);

            // Image and video messages start loading their thumbnail here, keyed by message id; no
            // other type preloads anything.
            ChatImageLoader.preload(thumbnailUri, messageId);
            fileMessageObject = MessageObject.MessageType.IMAGE.ordinal();
        } else if (fileType.equalsIgnoreCase("recorder")) {
            fileDescription = ApplicationContext.getContext().getString(R.string.recording_received);

            fileMessageObject = MessageObject.MessageType.RECORDER.ordinal();
        } else if (fileType.equalsIgnoreCase("audio")) {
            fileDescription = ApplicationContext.getContext().getString(R.string.audio_received);

            fileMessageObject = MessageObject.MessageType.AUDIO.ordinal();
        } else if (fileType.equalsIgnoreCase("video")) {
            fileDescription = ApplicationContext.getContext().getString(R.string.video_received);

            ChatImageLoader.preload(thumbnailUri, messageId);
            fileMessageObject = MessageObject.MessageType.VIDEO.ordinal();
        } else if (fileType.equalsIgnoreCase("document")) {
            // "document" and any unknown type share the file_received text and FILE type, but the
            // row type below tells them apart.
            fileDescription = ApplicationContext.getContext().getString(R.string.file_received);

            fileMessageObject = MessageObject.MessageType.FILE.ordinal();
        } else {

            // Fallback for unmatched types, such as "pdf", which is stored as LEFT_CHAT_FILE.
            fileDescription = ApplicationContext.getContext().getString(R.string.file_received);

            fileMessageObject = MessageObject.MessageType.FILE.ordinal();
        }


        // Duplicate deliveries are dropped here, after the description and thumbnail preload have
        // already run.
        if (
                !(chatStore.hasChatMessage(LastChatId,
                        messageId))
                ) {

            // The row type repeats the fileType mapping above; the description, name, size, URI
            // and duration are stored with status FILE_PENDING and coordinates "0.0".
            chatStore.insertChatMessage(LastChatId, AppUtilities.encodeTokensOrEmpty(fromName), fromNumber, messageId, ChatActivity.Type.received.ordinal(),
                    fileType.equalsIgnoreCase("image") ? ChatBaseAdapter.RowType.LEFT_CHAT_IMAGE.toString() :
                            fileType.equalsIgnoreCase("recorder") ? ChatBaseAdapter.RowType.LEFT_CHAT_RECORD.toString() :
                                    fileType.equalsIgnoreCase("audio") ? ChatBaseAdapter.RowType.LEFT_CHAT_AUDIO.toString() :
                                            fileType.equalsIgnoreCase("video") ? ChatBaseAdapter.RowType.LEFT_CHAT_VIDEO.toString() :
                                                    fileType.equalsIgnoreCase("document") ? ChatBaseAdapter.RowType.LEFT_CHAT_DOCUMENT.toString() :

                                                            ChatBaseAdapter.RowType.LEFT_CHAT_FILE.toString(),
                    fileDescription, MessageObject.MessageState.RECEIVED.ordinal(), fileName, fileSize, fileUri, "", fileDuration, ChatBaseAdapter.FileStatus.FILE_PENDING.ordinal(), "0.0", "0.0", extraInfo, timeStamp + "", timeStamp + "");


            // Same notify rule as text, using the file description as the notification text.
            if (!AppUtilities.getPrefString(service, "KEY_LAST_ID_").equals(LastChatId)) {
                chatStore.insertPending(LastChatId, messageId);
                pendingNotifications.add(new MessageHolder(this, fromName, fileDescription));
                MessageHolder[] msgHolder = new MessageHolder[pendingNotifications.size()];
                int i = pendingNotifications.size() - 1, j = 0;
                while (i >= 0) {
                    msgHolder[j++] = pendingNotifications.get(i--);
                }
                ConversationNotifier.showNotification(service, LastChatId, msgHolder, AppUtilities.decodeTokensOrEmpty(fromName), count, msgTag);
            } else {

                // When the app is not visible the message is added to pending and the
                // notification; when it is visible a read receipt is sent.
                if (!ApplicationContext.isVisible()) {
                    //showing notification
                    chatStore.insertPending(LastChatId, messageId);
                    pendingNotifications.add(new MessageHolder(this, fromName, fileDescription));
                    MessageHolder[] msgHolder = new MessageHolder[pendingNotifications.size()];
                    int i = pendingNotifications.size() - 1, j = 0;
                    while (i >= 0) {
                        msgHolder[j++] = pendingNotifications.get(i--);
                    }
                    ConversationNotifier.showNotification(service, LastChatId, msgHolder, AppUtilities.decodeTokensOrEmpty(fromName), count, msgTag);
                } else {
                    // Receipt errors are printed only, so display and conversation updates
                    // continue.
                    try {
                        Xmpp_service.sendReceipt(messageId, LastChatId, "read");
                    } catch (SocketTimeoutException e) {
                        e.printStackTrace();
                    } catch (XMPPException e) {
                        e.printStackTrace();
                    }
                }


                //show in chat screen
                int wi = 0;
                // A fileSize that is not a number leaves wi at 0 instead of stopping the
                // broadcast, so "12kb" gives 0 and "2048" gives 2048.
                try {
                    wi = Integer.parseInt(fileSize);
                } catch (NumberFormatException e) {
                }
                // fileDuration is parsed directly, so it must be an integer string; the object
                // keeps fileUri and the FILE_PENDING status.
                MessageObject msg = new MessageObject(LastChatId, fromName, "", "", timeStamp + "", fileUri, messageId, ChatBaseAdapter.FileStatus.FILE_PENDING.ordinal(), MessageObject.MessageState.RECEIVED.ordinal(), 0, wi, Integer.parseInt(fileDuration), 0f, 0, fileMessageObject, extraInfo);
                // The per-chat "DISPLAY_FILE_" broadcast also carries the raw fileType so the
                // receiver can tell the kinds of file apart.
                service.sendBroadcast(new Intent("DISPLAY_FILE_" + LastChatId).
                        putExtra("BUNDLE_MESSAGE_OBJECT", msg).putExtra("BUNDLE_FILETYPE_", fileType));

                if (PreferenceManager.getDefaultSharedPreferences(ApplicationContext.getContext()).getBoolean("CHAT_TONE", true))
                    TonePlayer.playChatTone(ApplicationContext.getContext());
            }


            // Conversation update or insert as for text, with the file description as the preview.
            Cursor cursor = chatStore.findConversation(LastChatId);
            if (cursor.moveToNext()) {
                if (AppUtilities.getPrefString(service, "KEY_LAST_ID_").equals(LastChatId)) {
                    chatStore.updateConversation(cursor.getLong(0), LastChatId, cursor.getString(2), fromNumber, cursor.getString(4), cursor.getString(5), fileDescription, timeStamp + "", "0", "chat_contact", "1", cursor.getString(11), count, msgTag, cursor.getString(14));
                } else {
                    // Raises the stored unread count by one for a chat id that does not match the
                    // preference, then sends the list-refresh broadcast.
                    int num = Integer.parseInt(cursor.getString(cursor.getColumnIndex("conversation_nrc")));
                    num++;
                    chatStore.updateConversation(cursor.getLong(0), LastChatId, cursor.getString(2), fromNumber, cursor.getString(4), cursor.getString(5), fileDescription, timeStamp + "", num + "", "chat_contact", "1", cursor.getString(11), count, msgTag, cursor.getString(14));
                    Intent i = new Intent("UPDATE_CONVERSATION_LIST");
                    service.sendBroadcast(i);
                }
            } else {
                if (AppUtilities.getPrefString(service, "KEY_LAST_ID_").equals(LastChatId)) {
                    // A new conversation starts at unread "0" when the chat id matches the
                    // preference, and at "1" otherwise.
                    chatStore.insertConversation(LastChatId, fromName, fromNumber, fromAddress, LastChatId, fileDescription, timeStamp + "", "0", "chat_contact", "1", "", count, msgTag, "");
                } else {
                    chatStore.insertConversation(LastChatId, fromName, fromNumber, fromAddress, LastChatId, fileDescription, timeStamp + "", "1", "chat_contact", "1", "", count, msgTag, "");
                    Intent i = new Intent("UPDATE_CONVERSATION_LIST");
                    service.sendBroadcast(i);
                }
            }
            // Closed after the conversation row is written, on both paths.
            cursor.close();
        }

    }

}
