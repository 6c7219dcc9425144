package com.tormeria.whozcallinggdirectory.chat;

import android.database.Cursor;
import android.os.AsyncTask;

import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.service.Xmpp_service;

import java.net.SocketTimeoutException;

import org.jivesoftware.smack.XMPPException;

/**
 * Removes a chat's pending read entries and sends "read" receipts for them.
 */
public final class MarkMessagesReadTask extends AsyncTask {
	boolean sendReceipts = true;
	boolean firstRow = true;

	@Override
	protected final Object doInBackground(Object[] params) {
		return markMessagesRead();
	}

	private String chatJid;

	public MarkMessagesReadTask(String recepient_jid) {
		this.chatJid = recepient_jid;
	}

	private Void markMessagesRead() {
		// Column 0 of this cursor must be the row id that deletePendingById expects.
		Cursor pending = DatabaseHelper.getInstance().getPendingByJid(chatJid);
		while (pending.moveToNext()) {

			String messageId = pending.getString(pending
					.getColumnIndex("message_id"));
			String remote_jid = pending.getString(pending
					.getColumnIndex("remote_jid"));

			// The entry is deleted before its receipt is sent, so a receipt lost to a connection
			// failure is not retried.
			DatabaseHelper.getInstance().deletePendingById(pending.getLong(0));
			// if the first row has a text chat, only its receipt is sent;
			// otherwise a receipt is sent for every row
			if (firstRow) {
				// Example with three rows: if the first has no text chat, all three get receipts
				// below; if it does, only the first gets one.
				if (!DatabaseHelper.getInstance().hasTextChat(remote_jid,
						messageId))
					sendReceipts = false;
				else
					try {
						// Rows with an empty message id or jid send nothing.
						if (sendReceipts && !messageId.equals("")
								&& !remote_jid.equals(""))
							Xmpp_service.sendReceipt(messageId, remote_jid,
									"read");
					} catch (SocketTimeoutException e) {
						// connection with the xmpp server lost, cannot send read
						// receipt;
					} catch (XMPPException e) {
						// connection with the xmpp server lost, cannot send read
						// receipt;
					}
			}

			if (!sendReceipts && !messageId.equals("") && !remote_jid.equals(""))
				try {
					Xmpp_service.sendReceipt(messageId, remote_jid,
							"read");
				} catch (SocketTimeoutException e) {
					// connection with the xmpp server lost, cannot send read
					// receipt;
				} catch (XMPPException e) {
					// connection with the xmpp server lost, cannot send read
					// receipt;
				}
			firstRow = false;

		}
		pending.close();
		return null;
	}
}
