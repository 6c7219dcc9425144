/*
 * Sends a batch of picked files as outgoing chat messages in three AsyncTask phases. onPreExecute
 * shows the progress indicators and makes the list always scroll to new rows. sendFiles then runs
 * on the background thread: it prepares each file, adds a MessageObject to messages, and writes
 * the chat message and conversation rows to the database. onPostExecute, back on the UI thread,
 * turns those messages into list rows, marks them in progress and starts their uploads, then hides
 * the indeterminate indicator. The messages list is the only state carried from the background
 * phase to the UI phase, and both phases skip their work when the contact's number is blocked.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.database.Cursor;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import org.jivesoftware.smack.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public final class FileSendTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Activity whose list, adapter, index map, database and contact fields this task reads and
	 * changes.
	 */
	final ChatActivity activity;
	/**
	 * Picked files, each with a path and a type string that is compared against image, audio and
	 * video; any other type is sent as a plain file.
	 */
	ArrayList<ChatActivity.FileProperties> files;
	/**
	 * Filled by sendFiles on the background thread and read by onPostExecute on the UI thread;
	 * AsyncTask makes the background writes visible there.
	 */
	ArrayList<MessageObject> messages = new ArrayList<MessageObject>();

	/**
	 * Runs sendFiles off the UI thread; the result is always null.
	 */
	protected final Void doInBackground(final Void... unused) {
		return sendFiles();
	}

	protected final void onPostExecute(final Void unused) {
		super.onPostExecute(unused);
		// The blocked check repeats here, so a contact blocked after the background phase gets no
		// rows or uploads, even though the database rows already exist; the indicator is still
		// hidden below.
		if (!activity.database.isBlockedUser("+" + StringUtils.parseName(activity.contactId))) {
			for (MessageObject message : messages) {
				// Rows are added only for bodies "image", "audio" and "video", but every message
				// still gets a status update and an upload.
				if ("image".equals(message.getBody())) {
					activity.messages.add(new ImageRowItem(message));
				} else if ("audio".equals(message.getBody())) {
					activity.messages.add(new RightAudioChatItem(message));
				} else if ("video".equals(message.getBody())) {
					activity.messages.add(new VideoChatRow(message));
				}
				// Records the list position of a row just added under its getContactPhone value,
				// then advances the shared index.
				if (activity.messages.size() > activity.messageIndex) {
					// Example: with 3 rows and messageIndex 3, adding an image row makes the size
					// 4, so its key maps to 3 and the index becomes 4. A plain file adds no row,
					// so nothing is recorded for it.
					activity.messageIndexMap.put(message.getContactPhone(),
							activity.messageIndex);
					activity.messageIndex = activity.messageIndex + 1;
				}
				activity.adapter.notifyDataSetChanged();
				DatabaseHelper.getInstance().updateChatFileStatus(
						message.getContactPhone(), ChatBaseAdapter.FileStatus.FILE_IN_PROGRESS);
				// Each message gets its own AsyncHttpClient, and its body is passed as a separate
				// argument.
				Utilities.uploadFile(message, new com.loopj.android.http.AsyncHttpClient(), message.getBody(),
						ApplicationContext.getContext());
			}
		}
		activity.setSupportProgressBarIndeterminateVisibility(false);
	}

	public FileSendTask(final ChatActivity activity,
			final ArrayList<ChatActivity.FileProperties> files) {
		super();
		this.activity = activity;
		this.files = files;
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		activity.setSupportProgressBarIndeterminateVisibility(true);
		activity.setSupportProgressBarVisibility(true);
		// Mode 2 is ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL, so the list jumps to the rows added in
		// onPostExecute.
		activity.listView.setTranscriptMode(2);
	}

	/* Prepares every selected file, stores it as an outgoing message and updates the chat contact. */
	private Void sendFiles() {
		if (!activity.database.isBlockedUser("+" + StringUtils.parseName(activity.contactId))) {
			for (int i = 0; i < files.size(); i++) {
				// The id is the current time, moved past the previous id when needed, cast to int
				// and passed through Math.abs. It also names the saved thumbnails and keys the
				// file status update.
				String messageId = ChatActivity.nextPacketId();
				// One timestamp is taken per file and used for both time fields of the chat row
				// and for the conversation's last time.
				long currentTimeMillis = System.currentTimeMillis();
				String path = files.get(i).getPath();
				// Stays 0 for images and plain files, so their stored duration is 0 seconds.
				Long duration = 0L;
				try {
					File file = new File(path);
					int messageType;
					if ("image".equals(files.get(i).getType())) {
						// Blocks this thread until ImageThumbnailTask has saved the blurred
						// thumbnail under messageId and the resized JPEG. The message then points
						// at that resized copy, while file still names the original, so the size
						// and name stored below come from the original.
						path = new ImageThumbnailTask(files.get(i).getPath().toString(), messageId)
								.execute().get();
						messageType = MessageObject.MessageType.IMAGE.ordinal();
					} else if ("audio".equals(files.get(i).getType())) {
						messageType = MessageObject.MessageType.AUDIO.ordinal();
						// The duration is divided by 1000 with integer division below, so 65432 is
						// stored as 65.
						duration = Utilities.getMediaDuration(activity.getApplicationContext(), file);
					} else if ("video".equals(files.get(i).getType())) {
						// Takes the frame from createVideoThumbnail with kind 1 (MINI_KIND),
						// center-crops it to 96x96 dp and saves it under messageId.
						ChatImageLoader.saveBitmapToInternalStorage(activity.getApplicationContext(),
								ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(path, 1),
										Utilities.dpToPx(96), Utilities.dpToPx(96)), messageId);
						messageType = MessageObject.MessageType.VIDEO.ordinal();
						duration = Utilities.getMediaDuration(activity.getApplicationContext(), file);
					} else {
						messageType = MessageObject.MessageType.FILE.ordinal();
					}
					// Built with the FILE_STARTING and NOT_SENT ordinals and the duration in whole
					// seconds.
					MessageObject message = new MessageObject(activity.contactId, activity.contactName,
							files.get(i).getType(), path,
							AppUtilities.formatDateTime(System.currentTimeMillis()),
							"", messageId, ChatBaseAdapter.FileStatus.FILE_STARTING.ordinal(),
							MessageObject.MessageState.NOT_SENT.ordinal(), 0, (int) file.length(),
							(int) (duration.longValue() / 1000L), 0.0F, 0, messageType, "");
					messages.add(message);
					// Plain files keep an empty row type and an empty last-message text.
					String rowType = "";
					String lastMessage = "";
					if ("image".equals(files.get(i).getType())) {
						rowType = ChatBaseAdapter.RowType.RIGHT_CHAT_IMAGE.toString();
						lastMessage = activity.getString(R.string.image_sent);
					} else if ("audio".equals(files.get(i).getType())) {
						rowType = ChatBaseAdapter.RowType.RIGHT_CHAT_AUDIO.toString();
						lastMessage = activity.getString(R.string.audio_sent);
					} else if ("video".equals(files.get(i).getType())) {
						rowType = ChatBaseAdapter.RowType.RIGHT_CHAT_VIDEO.toString();
						lastMessage = activity.getString(R.string.video_sent);
					}
					String fileName = file.getName();
					String fileSize = String.valueOf(file.length());
					activity.database.insertChatMessage(activity.contactId, activity.contactName,
							activity.deviceType, messageId, ChatActivity.Type.sent.ordinal(), rowType,
							files.get(i).getType(), MessageObject.MessageState.NOT_SENT.ordinal(), fileName,
							fileSize, "", path, "" + (int) (duration.longValue() / 1000L),
							ChatBaseAdapter.FileStatus.FILE_STARTING.ordinal(), "0.0", "0.0", "",
							"" + currentTimeMillis, "" + currentTimeMillis);
					// If a conversation exists, its id (column 0) and columns 5 and 14 are carried
					// into the update. Otherwise a new one is inserted, with the contact id and an
					// empty string in those places.
					Cursor cursor = activity.database.findConversation(activity.contactId);
					if (cursor.moveToNext()) {
						activity.database.updateConversation(cursor.getLong(0), activity.contactId,
								activity.contactName, activity.deviceType, activity.thumbUrl,
								cursor.getString(5), lastMessage, "" + currentTimeMillis, "0", "chat_contact",
								"1", activity.contactStatus, activity.contactAppId, activity.contactMo,
								cursor.getString(14));
					} else {
						activity.database.insertConversation(activity.contactId, activity.contactName,
								activity.deviceType, activity.thumbUrl, activity.contactId,
								lastMessage, "" + currentTimeMillis, "0", "chat_contact", "1",
								activity.contactStatus, activity.contactAppId, activity.contactMo, "");
					}
					cursor.close();
					// Marked in progress by messageId only after the message and conversation rows
					// are written.
					DatabaseHelper.getInstance().updateChatFileStatus(messageId,
							ChatBaseAdapter.FileStatus.FILE_IN_PROGRESS);
				} catch (InterruptedException e) {
					// An interrupted or failed image task skips the rest of this file, so it gets
					// no message, row or database entry, and the loop moves on.
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
