/*
 * Deletes one conversation or all of them on a worker thread while a non-cancelable progress
 * dialog holds the screen, then refreshes the list. onPreExecute shows the dialog, and
 * doInBackground runs performAction. performAction sets succeeded only if every delete call
 * returns without throwing. onPostExecute shows an error toast when that flag is false, queries
 * the conversations again, and either swaps the adapter's cursor or falls back to the
 * share-contact view. The mode value picks the branch: 0 deletes one chat by contactId, and any
 * other value deletes everything.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;

final class ConversationAsyncTask extends AsyncTask<Object, Object, Object> implements Thread.UncaughtExceptionHandler {
	/**
	 * The worker thread writes this flag and onPostExecute reads it; AsyncTask runs those two
	 * steps in that order.
	 */
	boolean	succeeded				= false;
	int		mode;
	String	contactId;
	int		option;
	ProgressDialog	progressDialog;
	final ConversationListFragment	fragment;


	@Override
	protected final Object doInBackground(Object... arg0) {
		return performAction();
	}

	@Override
	protected final void onPostExecute(Object arg0) {
		try {
			if (!succeeded) {
				Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.ErrorLabel), Toast.LENGTH_SHORT).show();
			}

			// load Conversation list and set in ui
			Cursor cursor = fragment.queryChatConversations();
			// An empty result is closed here because no adapter takes it. A non-empty result goes
			// to changeCursor, which closes the adapter's previous cursor.
			if (cursor.getCount() > 0) {
				fragment.conversationAdapter.changeCursor(cursor);
				fragment.getListView().setVisibility(View.VISIBLE);
				fragment.startChatLayout.setVisibility(View.GONE);
			} else {
				cursor.close();
				fragment.loadShareContacts();
			}
		} catch (Exception e) {
			Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.ErrorLabel), Toast.LENGTH_SHORT).show();
		}

		// The dialog is dismissed after the try block, so it also closes when the refresh throws.
		progressDialog.dismiss();
	}

	ConversationAsyncTask(ConversationListFragment fragment, int mode, String contactId, int option) {
		this.fragment = fragment;
		this.mode = mode;
		this.contactId = contactId;
		this.option = option;
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(fragment.getActivity());
		progressDialog.setMessage(fragment.getResources().getString(R.string.PleaseWait));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	private final Void performAction() {
		try {
			// delete single chat
			if (mode == 0) {
				// The chat, pending and conversation rows for this jid are deleted in this order.
				// If one call throws, the later calls are skipped and succeeded stays false.
				fragment.conversationManager.deleteChatByJid(contactId);
				fragment.conversationManager.deletePendingByJid(contactId);
				fragment.conversationManager.deleteConversationsById(contactId);
			}
			// delete all chats
			else {
				fragment.conversationManager.deleteAllConversations();
				fragment.conversationManager.deleteAllChats();
				fragment.conversationManager.deleteAllPending();
			}
			succeeded = true;
		} catch (Exception e) {
			e.getMessage();
		} catch (Error e) {
			e.getMessage();
		}
		return null;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
	}
}
