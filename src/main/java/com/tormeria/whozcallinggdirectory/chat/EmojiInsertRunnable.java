/*
 * Records an emoji in the recent-emoji table, then inserts it at the cursor of the chat input
 * field. The row is looked up by emoji id: an existing row gets a fresh millisecond timestamp
 * through updateRecentEmoji, and otherwise insertRecentEmoji adds one. The field's text is then
 * rebuilt with the emoji's spannable from the activity.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.database.Cursor;

import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

final class EmojiInsertRunnable implements Runnable
{
	final ChatActivity chatActivity;
	
	private final int emojiId;
	private final String emoji;
	
	EmojiInsertRunnable(ChatActivity chatActivity, int emojiId, String emoji)
	{
		this.chatActivity = chatActivity;
		
		this.emojiId = emojiId;
		this.emoji = emoji;
	}

	@Override
	public final void run()
	{
		Cursor cursor = DatabaseHelper.database.rawQuery("SELECT * FROM tbl_recent_emoji WHERE emoji_id = '" + emojiId + "'", null);
		try
		{
		if (cursor.moveToNext())
		{
			// The first column of the matched row is passed as the row key for the update.
			chatActivity.database.updateRecentEmoji(cursor.getLong(0), emojiId, emoji, "" + System.currentTimeMillis());
		}
		else
		{
			chatActivity.database.insertRecentEmoji(emojiId, emoji, "" + System.currentTimeMillis());
		}
		}
		finally
		{
			// The cursor is closed even when the update or insert throws.
			cursor.close();
		}
		
		int selection = chatActivity.inputField.getSelectionStart();
		chatActivity.inputField.setText(chatActivity.inputField.getText().insert(selection, chatActivity.emoticonSpannable(chatActivity.getApplicationContext(), emoji)));
		// Moves the cursor one place past the insertion point, so the emoji is taken to be one
		// character long; e.g. selection 4 becomes 5.
		chatActivity.inputField.setSelection(selection + 1);
	}
}
