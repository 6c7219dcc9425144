/*
 * Handles a choice from a conversation's options dialog, reading the row through the cursor passed
 * in at construction. Option 0 opens the profile screen with the row's name, jid and ids, option 1
 * deletes that one conversation, and option 2 deletes all conversations. Both deletes run
 * ConversationAsyncTask on the thread pool from API 11 on, so the task does not queue behind other
 * tasks.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.tormeria.whozcallinggdirectory.ui.profile.GetUserProfileActivity;

final class ConversationOptionsListener implements DialogInterface.OnClickListener {
	final ConversationListFragment fragment;
	private final Cursor cursor;
	private final int position;

	ConversationOptionsListener(ConversationListFragment fragment, Cursor cu, int pos) {
		this.fragment = fragment;
		cursor = cu;
		position = pos;
	}

	@Override
	@SuppressLint("NewApi")
	public final void onClick(DialogInterface dialog, int option) {
		// The dialog is dismissed first for every option value, including values that no branch
		// handles.
		fragment.optionsDialog.dismiss();
		if (option == 0) {
			Intent intent = new Intent(fragment.getActivity(), GetUserProfileActivity.class);
			Bundle info = new Bundle();
			// Columns 2, 1, 12 and 13 are read by position, so the cursor must still sit on the
			// chosen row.
			info.putString("BUNDLE_CONTACT_NAME", cursor.getString(2));
			info.putString("BUNDLE_CONTACT_ID", cursor.getString(1));
			info.putString("BUNDLE_CONTACT_APPID", cursor.getString(12));
			info.putString("BUNDLE_CONTACT_MO", cursor.getString(13));
			intent.putExtra("DATA", info);
			fragment.startActivity(intent);
		} else if (option == 1) {
			try {
				if (Build.VERSION.SDK_INT < 11) {
					new ConversationAsyncTask(fragment, 0, cursor.getString(1), position).execute();
				} else {
					new ConversationAsyncTask(fragment, 0, cursor.getString(1), position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			} catch (Exception e) {
				e.getMessage();
			}
		} else if (option == 2) {
			try {
				if (Build.VERSION.SDK_INT < 11) {
					new ConversationAsyncTask(fragment, 1, "1", 1).execute();
				} else {
					new ConversationAsyncTask(fragment, 1, "1", 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			} catch (Exception e) {
			}
		}
	}
}
