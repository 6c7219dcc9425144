package com.tormeria.whozcallinggdirectory.conversation;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Lists chat conversations to forward to. Each row is a cursor row from tbl_conversations.
 */
public final class ForwardConversationFragment extends SherlockListFragment {
	ForwardActivity activity;
	ForwardCursorAdapter adapter;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Handler handler = new Handler();
		// adapter is assigned only when the posted loader runs, so it is null until then.
		handler.post(new ForwardConversationLoader(this));
	}

	@Override
	public final void onDestroyView() {
		// The loader runs again when the view comes back, so the cursor it gave goes with this one.
		if (adapter != null) {
			adapter.changeCursor(null);
		}
		super.onDestroyView();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_forward, container, false);
		return rootView;
	}

	@Override
	public final void onAttach(Activity attached) {
		super.onAttach(attached);
		// A fragment the system makes again when it restores the screen gets its activity here.
		activity = (ForwardActivity) attached;
	}

	public final static ForwardConversationFragment newInstance(ForwardActivity activity) {
		ForwardConversationFragment fragment = new ForwardConversationFragment();
		fragment.activity = activity;
		return fragment;
	}

	@Override
	public final void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Columns 1 and 2 are read by position. Because the query selects *, they depend on the
		// table's column order. Column 1, the jid, is the recipient and its local part the blocked
		// check key.
		Cursor cursor = (Cursor) adapter.getItem(position);
		boolean isBlocked = DatabaseHelper.getInstance().isBlockedUser(StringUtils.parseName(cursor.getString(1)));
		if (!isBlocked) {
			// Arguments follow the same positions as the call in ForwardFragment, so keep both in
			// step.
			activity.showForwardConfirmDialog(activity, "", cursor.getString(1), cursor.getString(2), cursor.getString(cursor.getColumnIndex("conversation_image_url")), cursor.getString(cursor.getColumnIndex("app_id")),
					cursor.getString(cursor.getColumnIndex("conversation_mo")));
		} else {
			String reminder = activity.getResources().getString(R.string.block_reminder);
			Toast.makeText(activity, reminder, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns only rows with conversation_chat_flag = 1, newest conversation_time first. The
	 * caller takes the cursor. Here it goes to an adapter.
	 */
	static final Cursor queryChatConversations() {
		return DatabaseHelper.database.rawQuery("SELECT * FROM tbl_conversations  WHERE  conversation_chat_flag = 1 ORDER BY conversation_time DESC", null);
	}
}
